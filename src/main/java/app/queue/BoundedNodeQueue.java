package app.queue;

import java.util.NoSuchElementException;
import java.util.concurrent.locks.ReentrantLock;

public class BoundedNodeQueue<T> extends NodeQueue<T> {


   @Override
   public boolean offer(T e) {

      if (e == null) {
         throw new NullPointerException();
      }
      // The node is built before taking the lock, so the lock is held only while links and count
      // change.
      Node<T> node = new Node<>(e);
      ReentrantLock lock = this.lock;
      lock.lock();
      try {
         int currentCount = count;
         // When the queue is full, this returns false at once instead of waiting for space.
         if (currentCount >= capacity) {
            return false;
         }

         Node<T> toHead = head;
         Node<T> h = node;
         h.prev = toHead;
         head = h;
         if (tail == null) {
            //末尾指针为空，则新头指针同时作为末尾指针
            tail = h;
         } else {
            // With a tail present, the old head links forward to the new one.
            toHead.next = h;
         }

         ++count;
         notEmpty.signal();

         return true;
      } finally {
         lock.unlock();
      }
   }

   @Override
   public T remove() {
      ReentrantLock lock = this.lock;
      lock.lock();
      T node = null;
      try {
         node = dequeue();
      } finally {
         lock.unlock();
      }
      // The exception is thrown only after the lock is released.
      if (node == null) {
         throw new NoSuchElementException();
      }
      return node;
   }

}
