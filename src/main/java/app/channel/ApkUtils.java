package app.channel;

import a5.a0_2;
import a5.o_2;
import a5.u_2;
import a5.x_2;

import d4.f1_2;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.Map;

import o3.f_2;

import v3.p_2;

import w3.h_2;

public class ApkUtils implements s5.d_2 {
    public static String readChannelJson(File apkFile) {
        Map<Integer, ByteBuffer> apkSigBlockMap = null;
        FileChannel fileChannel = null;
        RandomAccessFile apkRandomAccessFile = null;
        try {
            apkRandomAccessFile = new RandomAccessFile(apkFile, "r");
            fileChannel = apkRandomAccessFile.getChannel();
            apkSigBlockMap = f1_2.b((ByteBuffer) f1_2.a(fileChannel).first);
        } catch (IOException | ApkSigningBlockException ignored) {
            // ignored
        } finally {
            if (fileChannel != null) {
                try {
                    fileChannel.close();
                } catch (IOException ignored) {
                    // ignored
                }
            }
            if (apkRandomAccessFile != null) {
                try {
                    apkRandomAccessFile.close();
                } catch (IOException ignored) {
                    // ignored
                }
            }
        }

        // 1903654775 is the id under which the channel payload is stored
        ByteBuffer idValues = apkSigBlockMap == null ? null : apkSigBlockMap.get(1903654775);
        byte[] alias = null;
        if (idValues != null) {
            byte[] array = idValues.array();
            int arrayOffset = idValues.arrayOffset();
            alias = Arrays.copyOfRange(array, idValues.position() + arrayOffset, idValues.limit() + arrayOffset);
        }
        if (alias != null) {
            try {
                return new String(alias, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return null;
    }






    public static Object cloneObject(Object objb) throws CloneNotSupportedException {
        if (objb == null) {
            return null;
        } else if (objb instanceof Cloneable) {
            Method cloneMeth;
            Class c = objb.getClass();
            try {
                cloneMeth = c.getMethod("clone", null);
            } catch (NoSuchMethodException e) {
                throw new NoSuchMethodError(e.getMessage());
            }
            try {
                Object objc = cloneMeth.invoke(objb, null);
                return objc;
            } catch (InvocationTargetException e) {
                Throwable exc = e.getCause();
                if (exc instanceof CloneNotSupportedException) {
                    throw (CloneNotSupportedException) exc;
                } else {
                    throw new Error("Unexpected exception", exc);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalAccessError(e.getMessage());
            }
        } else {
            throw new CloneNotSupportedException();
        }
    }


    @Override
    public long a(final o_2 message) throws a0_2 {
        t0.a_2.h(message, "HTTP message");

        final x_2 transferEncodingHeader = message.s("Transfer-Encoding");

        if (transferEncodingHeader != null) {
            final String s = transferEncodingHeader.getValue();
            if ("chunked".equalsIgnoreCase(s)) {
                if (message.a().b(u_2.e)) {
                    throw new a0_2("Chunked transfer encoding not allowed for "
                            + message.a());
                }
                return -2;
            }
            if ("identity".equalsIgnoreCase(s)) {
                return -1;
            }
            throw new a0_2("Unsupported transfer encoding: " + s);
        }
        final x_2 contentLengthHeader = message.s("Content-Length");
        if (contentLengthHeader != null) {
            final String s = contentLengthHeader.getValue();
            try {
                final long len = Long.parseLong(s);
                if (len < 0) {
                    throw new a0_2("Negative content length: " + s);
                }
                return len;
            } catch (final NumberFormatException e) {
                throw new a0_2("Invalid content length: " + s);
            }
        }
        return -1;
    }

    public static final o3.d_2 createCoroutine(p_2 $this$createCoroutineUnintercepted, Object receiver, o3.d_2 completion) {
        h_2.d($this$createCoroutineUnintercepted, "$this$createCoroutineUnintercepted");
        h_2.d(completion, "completion");
        if ($this$createCoroutineUnintercepted instanceof q3.a_2) {
            return ((q3.a_2) $this$createCoroutineUnintercepted).create(receiver, completion);
        } else {
            f_2 context = completion.getContext();
            return (context == o3.h_2.a) ? (o3.d_2) new p3.b_2(completion, completion, $this$createCoroutineUnintercepted, receiver) : new p3.c_2(completion, context, completion, context, $this$createCoroutineUnintercepted, receiver);
        }
    }

    public static final o3.d_2  intercept(o3.d_2 $this$intercepted) {
        h_2.d($this$intercepted, "$this$intercepted");
        q3.c_2 continuationImpl = ($this$intercepted instanceof q3.c_2 ? (q3.c_2) ($this$intercepted) : null);
        if (continuationImpl != null) {
            o3.d_2 intercepted = continuationImpl.intercepted();
            if (intercepted != null) {
                $this$intercepted = intercepted;
            }
        }
        return $this$intercepted;
    }







}
