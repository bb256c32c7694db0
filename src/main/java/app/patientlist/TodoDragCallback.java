package app.patientlist;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrenor.doctortodo.R;

import java.util.ArrayList;

import app.todo.model.ChildNode;
import app.todo.model.TodoGroup;
import app.todo.model.TodoNode;
import app.todo.model.PlaceholderNode;

/**
 *  自定义 ItemTouchHelper 回调：处理长按拖拽
 */
public class TodoDragCallback extends ItemTouchHelper.Callback {
        /**
         * Owning fragment. Every callback reads and changes its visibleNodes, rootNodes, group
         * children, adapter and listDb, so this callback keeps no list state of its own.
         */
        public final GroupFragment fragment;

        public TodoDragCallback(GroupFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView,
                                    @NonNull RecyclerView.ViewHolder viewHolder) {
            // Both the adapter view type and the node's own type are checked. View type 1 rows are
            // draggable only for group nodes (type 2), and view type 2 rows only for child nodes
            // (type 4). Every other pairing, view type 3 included, gets no movement flags.
            int type = viewHolder.getItemViewType();
            int position = viewHolder.getBindingAdapterPosition();
            // The node is fetched before any type check, so the binding adapter position must
            // index into visibleNodes even for rows that turn out not to be draggable.
            TodoNode node = fragment.visibleNodes.get(position);

            // 空项与占位符不可拖动
            if (type == 3 ||
                    (type == 1 && node.type == 1) ||
                    (type == 2 && node.type == 3)) {
                return makeMovementFlags(0, 0);
            }

            // 组与子项允许上下拖动
            if ((type == 1 && node.type == 2) ||
                    (type == 2 && node.type == 4)) {
                // Only vertical drag directions are allowed, and the zero swipe flags agree with
                // isItemViewSwipeEnabled returning false.
                return makeMovementFlags(
                        ItemTouchHelper.UP | ItemTouchHelper.DOWN,
                        0
                );
            }
            return makeMovementFlags(0, 0);
        }

        @Override
        public boolean isLongPressDragEnabled() {
            // 该控制开启后，长按或长时间触摸控件执行拖动
            return true;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            // 该控制置为false，禁止滑动删除
            return false;
        }

        @Override
        public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                // 拖拽开始时收起组内内容
                int type = viewHolder.getItemViewType();
                // When a drag starts on an expanded group, the group is collapsed so its children
                // do not stay behind as separate rows. The view tag records that this collapse was
                // temporary, so that clearView undoes only this case.
                int pos = viewHolder.getAbsoluteAdapterPosition();
                if (type == 1) {
                    TodoGroup group = (TodoGroup) fragment.visibleNodes.get(pos);
                    if (group.collapsed == 0) {
                        group.collapsed = 1;
                        viewHolder.itemView.setTag(R.id.tag_todo_startdrag_temp_collapsed, "1"); // 标记为拖拽时临时收起,结束时切回展开状态

                        // The visible list is rebuilt before the adapter is notified, because the
                        // removal notification must describe data the adapter already sees.
                        fragment.flattenNodes(fragment.visibleNodes);

                        // 通知更新折叠/展开左边按钮
                        fragment.adapter.notifyItemChanged(pos, "refresh_group_collapsed_icon");

                        // 从 visibleList 中移除组内所有孩子
                        if (group.children.size() > 0) {
                            // The children are assumed to sit directly below the group row.
                            // Example: a group at position 3 with 2 children removes positions 4
                            // and 5.
                            fragment.adapter.notifyItemRangeRemoved(pos + 1, group.children.size());
                        }
                    }
                }
            }
        }

        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            int type = viewHolder.getItemViewType();
            int pos = viewHolder.getAbsoluteAdapterPosition();
            // Returning here also skips saveIndexes, so a drag that ends with a stale position
            // persists nothing.
            if (pos < 0 || pos >= fragment.visibleNodes.size())
                return; // 位置无效时忽略
            System.out.println("clearView: viewType:" + type + ", position:" + pos);
            if (type == 1) {
                // Only a group collapsed by onSelectedChanged carries the tag value 1. A group
                // that was already collapsed before the drag stays collapsed.
                String tempCollapsed = (String) viewHolder.itemView.getTag(R.id.tag_todo_startdrag_temp_collapsed);
                if (tempCollapsed != null && "1".equals(tempCollapsed)) {
                    // 恢复展开状态
                    viewHolder.itemView.setTag(R.id.tag_todo_startdrag_temp_collapsed, "0"); // 结束时切回展开状态

                    TodoGroup group = (TodoGroup) fragment.visibleNodes.get(pos);
                    group.collapsed = 0;
                    fragment.adapter.notifyItemChanged(pos, "refresh_group_collapsed_icon");

                    // Re-expanding reverses the steps of onSelectedChanged: flag, icon refresh,
                    // flatten, then an insertion of the child count right after the group's
                    // current position. That position may differ from where the drag started.
                    fragment.flattenNodes(fragment.visibleNodes);
                    if (group.children.size() > 0) {
                        fragment.adapter.notifyItemRangeInserted(pos + 1, group.children.size());
                    }
                }
            }
            // 子项：移除所在组的占位符
            else if(type == 2){
                // A child dropped into a group may share that group with its placeholder (type 5).
                // The placeholder must be found both in the group's children and in visibleNodes
                // before either copy can be removed.
                ChildNode node = (ChildNode) fragment.visibleNodes.get(pos);
                TodoGroup group = fragment.findGroup(node.groupId);
                if(group != null) {
                    // 查找组内的占位符节点
                    int childPlaceHolderPos = -1;
                    for (int j = 0; j < group.children.size(); j++) {
                        if (group.children.get(j).type == 5) {
                            childPlaceHolderPos = j;
                            break;
                        }
                    }

                    // 查找该组占位符在可见列表中的位置
                    int groupPlaceHolderPos = -1;
                    // The scan starts just after the group row and stops at the next group or at a
                    // child of another group, so only this group's rows are searched.
                    for (int j = fragment.indexOfNode(group) + 1; j < fragment.visibleNodes.size(); j++) {
                        TodoNode visibleNode = fragment.visibleNodes.get(j);
                        if (visibleNode.type == 5) {
                            if (((PlaceholderNode) visibleNode).groupId == group.id) {
                                groupPlaceHolderPos = j;
                                break;
                            }
                        } else if (visibleNode.type == 4) {
                            if (((ChildNode) visibleNode).groupId != group.id) {
                                break; // 遇到非本组的子项即停止
                            }
                        } else if (visibleNode.type == 2) {
                            break; // 遇到下一个组即停止
                        }
                    }
                    System.out.println("findChildPlaceHolderPos: ret:" + childPlaceHolderPos + "," + groupPlaceHolderPos);
                    // Both indexes are required. If the placeholder is in the children but not
                    // among the visible rows, the data is left unchanged.
                    if (childPlaceHolderPos >= 0 && groupPlaceHolderPos >= 0) {
                        // 1.删除组内占位符孩子
                        group.children.remove(childPlaceHolderPos);

                        // 2.重新拍平组内视觉列表
                        fragment.flattenNodes(fragment.visibleNodes);

                        // 3.移除占位符
                        fragment.adapter.notifyItemRemoved(groupPlaceHolderPos);
                    }
                }
            }

            // 最后一定要调用父类的清理
            super.clearView(recyclerView, viewHolder);
            // 拖拽结束，用数组索引保存到数据库.
            fragment.saveIndexes();
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView,
                              @NonNull RecyclerView.ViewHolder source,
                              @NonNull RecyclerView.ViewHolder target) {
            // Positions are read again from both holders on every call. A NO_POSITION or an index
            // beyond visibleNodes rejects the move before any node is looked up.
            int fromPosition = source.getAbsoluteAdapterPosition();
            int toPosition = target.getAbsoluteAdapterPosition();
            System.out.println("onMove: " + "fromPosition:" + fromPosition + ", toPosition:" + toPosition);
            if (fromPosition == RecyclerView.NO_POSITION || toPosition == RecyclerView.NO_POSITION)
                return false;
            if (fromPosition >= fragment.visibleNodes.size() || toPosition >= fragment.visibleNodes.size())
                return false;

            TodoNode fromNode = fragment.visibleNodes.get(fromPosition);
            TodoNode toNode = fragment.visibleNodes.get(toPosition);
            if (fromNode == null || toNode == null)
                return false;
            // Rows of node types 1 and 3 are never valid drop targets.
            if (toNode.type == 1 || toNode.type == 3)
                return false; // 占位不可拖放

            // A group may land only on root-level children (groupId 0) and never on a child inside
            // a group, so groups are not placed into other groups by this path.
            if (fromNode.type == 2 && toNode.type == 4 && ((ChildNode) toNode).groupId != 0)
                return false; // 组不能拖动到组内子项上

            // 组内条目拖到组内条目或占位符上时，取双方所属组
            long fromGroupId = -1;
            long toGroupId = -1;
            // Group ids are filled in only when both nodes are in-group children or placeholders.
            // Otherwise both stay -1, and the same-group branch below cannot match.
            if (fromNode.type == 4 && GroupFragment.isInGroup(fragment, fromNode)
                    && (toNode.type == 4 || toNode.type == 5) && GroupFragment.isInGroup(fragment, toNode)) {
                fromGroupId = fragment.getGroupId(fromNode);
                toGroupId = fragment.getGroupId(toNode);
            }

            // The branches are tested in order, and each covers one combination of dragged and
            // target node types and root or group membership. The first match rearranges rootNodes
            // or a group's children.
            if (fromNode.type == 2 && toNode.type == 2) {
                // ✅ 组和组之间拖动
                System.out.println("evt:1111111111111");
                // Groups are reordered by their indexes in rootNodes. The adapter's target is then
                // read from the re-flattened list, because visible and root indexes differ once
                // children are shown.
                int fromIndex = fragment.indexOfInRoot(fromNode);
                int toIndex = fragment.indexOfInRoot(toNode);
                fragment.moveItem(fragment.rootNodes, fromIndex, toIndex);
                // Moving down past an expanded group lands after its children, not on its row.
                fragment.flattenNodes(fragment.visibleNodes);
                fragment.adapter.notifyItemMoved(fromPosition, fragment.visibleNodes.indexOf(fromNode));
            } else if ((fromNode.type == 2 && toNode.type == 4 && ((ChildNode) toNode).groupId == 0)) {
                // ✅ 组和根路径下子项之间拖动
                System.out.println("evt:222222222222222");
                // A group and a root-level child both live in rootNodes, so one reorder there is
                // enough, and the visible from/to positions are reported as they are.
                int fromIndex = fragment.indexOfInRoot(fromNode);
                int toIndex = fragment.indexOfInRoot(toNode);
                fragment.moveItem(fragment.rootNodes, fromIndex, toIndex);
                fragment.adapter.notifyItemMoved(fromPosition, toPosition);
            } else if (fromGroupId >= 0 && toGroupId >= 0 && (fromGroupId == toGroupId)) {
                // ✅ 组内条目之间拖动
                System.out.println("evt:333333333333333333");
                // 判断目标是否为所在列表的最后一项
                boolean isTargetLastInGroup = false;
                if (toNode.type == 2) {
                    if (fragment.rootNodes.size() != 0) {
                        ArrayList<TodoNode> roots = fragment.rootNodes;
                        TodoNode last = roots.get(roots.size() - 1);
                        if (last.id == toNode.id && last.type == 2) {
                            isTargetLastInGroup = true;
                        }
                    }
                } else if (toNode.type == 4) {
                    // The last entry of a group's children is matched by both id and type, and it
                    // can be a child or a placeholder.
                    TodoGroup dstGroup = fragment.findGroup(((ChildNode) toNode).groupId);
                    if (dstGroup.children.size() != 0) {
                        ArrayList<TodoNode> children = dstGroup.children;
                        TodoNode last = children.get(children.size() - 1);
                        isTargetLastInGroup = last.id == toNode.id && last.type == 4;
                    }
                } else if (toNode.type == 5) {
                    TodoGroup dstGroup = fragment.findGroup(((PlaceholderNode) toNode).groupId);
                    if (dstGroup.children.size() != 0) {
                        ArrayList<TodoNode> children = dstGroup.children;
                        TodoNode last = children.get(children.size() - 1);
                        isTargetLastInGroup = last.id == toNode.id && last.type == 5;
                    }
                }

                // Dropping onto that last entry takes the child out of the group instead of
                // reordering it. For a group at root index 2, the child is added at root index 3,
                // and its stored group id becomes 0.
                if (isTargetLastInGroup) {
                    // 子条目拖到组外：目标是组内最后一项
                    ChildNode child = (ChildNode) fromNode;
                    TodoGroup group = fragment.findGroup(child.groupId);
                    int groupPos = fragment.indexOfInRoot(group);
                    int targetPos = groupPos + 1;//根路径下,置于原组之后

                    // When detachFromGroup returns false the tree is left as it is, but the
                    // adapter still receives the same move and refresh notifications as on the
                    // success path.
                    if (!fragment.detachFromGroup(child)) {
                        Log.d("TodoListFragment", "从删除自身失败, id:" + child.id);
                        fragment.adapter.notifyItemMoved(fromPosition, toPosition);
                        fragment.adapter.notifyItemChanged(toPosition, "refresh_list_child_flag");
                    } else {
                        fragment.addNode(null, targetPos, child);
                        fragment.listDb.updateGroupId(child.id, 0L);//移到根路径下时统一更新parentId

                        fragment.adapter.notifyItemMoved(fromPosition, toPosition);
                        fragment.adapter.notifyItemChanged(toPosition, "refresh_list_child_flag");
                    }
                } else {
                    ChildNode child = (ChildNode) fromNode;
                    TodoGroup group = fragment.findGroup(child.groupId);
                    // Reordering inside one group uses indexes within group.children, not visible
                    // positions.
                    int fromIndex = fragment.indexInGroup(child);
                    // toNode may be the group's placeholder, so it is looked up as a node.
                    int toIndex = group.children.indexOf(toNode);
                    fragment.moveItem(group.children, fromIndex, toIndex);
                    fragment.adapter.notifyItemMoved(fromPosition, toPosition);
                }
            } else if (fromNode.type == 4 && (((ChildNode) fromNode).groupId != 0) &&
                    ((toNode.type == 4) && (((ChildNode) toNode).groupId != 0)) &&
                    (((ChildNode) fromNode).groupId != ((ChildNode) toNode).groupId)//当且仅当同组不触发,跨组触发
            ) {
                // 跨组拖动：移入目标组的目标位置
                System.out.println("evt:44444444444444444");
                // For a cross-group move the child is detached first, and it is then added to the
                // target's group at the index positionOf gives for the target node.
                fragment.detachFromGroup(fromNode);  // 先从原本组移出来

                TodoGroup group = fragment.findGroup(((ChildNode) toNode).groupId);
                if (group == null)
                    return false;

                int targetPosition = fragment.positionOf(toNode);
                fragment.addNode(group, targetPosition, fromNode);//置于目标位置
                fragment.adapter.notifyItemMoved(fromPosition, toPosition);
            } else if (fromNode.type == 4 && ((ChildNode) fromNode).groupId != 0 &&
                    (toNode.type == 4 && ((ChildNode) toNode).groupId == 0)
            ) {
                System.out.println("evt:55555555555555555555");
                // 子条目拖到组外的根路径下
                ChildNode childNode = (ChildNode) fromNode;
                // The source group is taken before detaching, so that the emptiness check below
                // looks at the group the child came from.
                TodoGroup group = fragment.findGroup(childNode.groupId);
                fragment.detachFromGroup(fromNode);

                // 默认插入到toNode位置(粗略定位)
                int insertPos = fragment.indexOfInRoot(toNode); // 不要用 indexInGroup
                // Dragging down inserts after the target and dragging up inserts before it. A
                // target at root index 2 gives index 3 from above and index 2 from below.
                if (fromPosition < toPosition) {
                    insertPos = insertPos + 1;
                }

                fragment.addNode(null, insertPos, fromNode);

                fragment.adapter.notifyItemMoved(fromPosition, toPosition);
                fragment.adapter.notifyItemChanged(toPosition, "refresh_list_child_flag");

                // A group left with no children gets a placeholder child again, so the empty group
                // still has a row to drop onto. The list is then flattened and notifyNewItems is
                // called.
                if (group.children.size() == 0) {
                    // 恢复或添加一个占位符，组对象内携带一个占位符,便可方便的置于组之后显示.
                    group.children.add(new PlaceholderNode(group.id, true));

                    // 注意：由于 insert/remove，visibleNodes 可能变化，必须重新 flatten
                    fragment.flattenNodes(fragment.visibleNodes);
                    GroupFragment.notifyNewItems(fragment);
                }
            } else if (fromNode.type == 4 && ((ChildNode) fromNode).groupId != 0 &&
                    toNode.type == 2
            ) {
                // 子移出组,拖到组上
                System.out.println("evt:66666666666666666666");
                ChildNode childNode = (ChildNode) fromNode;
                TodoGroup group = fragment.findGroup(childNode.groupId);
                fragment.detachFromGroup(fromNode);

                int toRootIndex = fragment.indexOfInRoot(toNode); // 不要用 indexInGroup
                // Dragging down onto a group that is not collapsed makes the child its first
                // member, and a collapsed group gets the child right after it in rootNodes.
                // Dragging up places the child just before the group.
                if(fromPosition < toPosition){
                    if(((TodoGroup) toNode).collapsed != 1)
                        fragment.addNode(((TodoGroup) toNode), 0, fromNode);//组展开时置于组内第一位
                    else fragment.addNode(null, toRootIndex + 1, fromNode);//根路径下置于目标的下一个对象

                }else fragment.addNode(null, toRootIndex, fromNode);//根路径下置于目标的上一个对象

                fragment.adapter.notifyItemMoved(fromPosition, toPosition);
                fragment.adapter.notifyItemChanged(toPosition, "refresh_list_child_flag");

                if (group.children.size() == 0) {
                    // 恢复或添加一个占位符，组对象内携带一个占位符,便可方便的置于组之后显示.
                    group.children.add(new PlaceholderNode(group.id, true));

                    // 注意：由于 insert/remove，visibleNodes 可能变化，必须重新 flatten
                    fragment.flattenNodes(fragment.visibleNodes);
                    GroupFragment.notifyNewItems(fragment);
                }
            } else if ((fromNode.type == 4 && ((ChildNode) fromNode).groupId == 0) &&
                    toNode.type == 2) {
                System.out.println("evt:777777777777777777777");
                // A root child dropped on an expanded, non-empty group becomes that group's first
                // child. The removal from rootNodes must succeed first; otherwise the tree is
                // unchanged and the adapter is not notified.
                if(((TodoGroup) toNode).collapsed != 1 && ((TodoGroup) toNode).children.size() != 0) {
                    // 根路径下子移到目标组的第一个对象位置
                    if (fragment.rootNodes.remove(fromNode)) {
                        fragment.addNode(((TodoGroup) toNode), 0, fromNode);

                        fragment.adapter.notifyItemMoved(fromPosition, toPosition);
                        fragment.adapter.notifyItemChanged(toPosition, "refresh_list_child_flag");
                    } else {
                        System.out.println("7:removeNodeFromRootList:Failed! fromNode:" + fromNode.id + ",name:" + fromNode.name);
                    }
                } else {
                    // 目标组收起或为空时,在根路径下上下移动
                    int fromRootIndex = fragment.indexOfInRoot(fromNode);
                    int toRootIndex = fragment.indexOfInRoot(toNode);
                    fragment.moveItem(fragment.rootNodes, fromRootIndex, toRootIndex);
                    fragment.adapter.notifyItemMoved(fromPosition, toPosition);
                }
            } else if ((fromNode.type == 4 && ((ChildNode) fromNode).groupId == 0) &&
                    (toNode.type == 4 && ((ChildNode) toNode).groupId == 0)) {//根下上下移动
                System.out.println("evt:888888888888888888888");
                // Both nodes sit directly in rootNodes, so root indexes are used and the group id
                // stays as it is.
                int fromRootIndex = fragment.indexOfInRoot(fromNode); // 不要用 indexInGroup
                int toRootIndex = fragment.indexOfInRoot(toNode); // 不要用 indexInGroup
                // 根路径下,无需改变parentId,直接上下移动即可
                fragment.moveItem(fragment.rootNodes, fromRootIndex, toRootIndex);
                fragment.adapter.notifyItemMoved(fromPosition, toPosition);
            } else if ((fromNode.type == 4 && ((ChildNode) fromNode).groupId == 0) &&
                    ((toNode.type == 5) || (toNode.type == 4 && ((ChildNode) toNode).groupId != 0))) {//根下子移动到组的占位符或组内子项上
                System.out.println("evt:999999999999999999999");

                // A root child dropped on a placeholder or an in-group child leaves rootNodes and
                // joins the target's group.
                fragment.rootNodes.remove(fromNode);

                int insertPos = 0;
                TodoGroup group;
                if (toNode.type == 5) {
                    group = fragment.findGroup(((PlaceholderNode) toNode).groupId);
                    // On a placeholder the insert index is 1 when dragging down and 0 when
                    // dragging up.
                    if (fromPosition < toPosition) {
                        insertPos++;
                    }
                } else {
                    group = fragment.findGroup(((ChildNode) toNode).groupId);
                    // On a child, the insert index is whatever positionOf returns for the target.
                    insertPos = fragment.positionOf(toNode);
                }

                fragment.addNode(group, insertPos, fromNode);

                fragment.adapter.notifyItemMoved(fromPosition, toPosition);
                fragment.adapter.notifyItemChanged(toPosition, "refresh_list_child_flag");
            }

            // 注意：由于 insert/remove，visibleNodes 可能变化，必须重新 flatten
            fragment.flattenNodes(fragment.visibleNodes);
            // The method returns true whenever the range and type checks above pass, even if no
            // branch matched, so ItemTouchHelper counts the call as a completed move.
            return true;
        }

        /**
         * ItemTouchHelper does not call this here, because swiping is disabled and no swipe flags
         * are set. The method exists only because the abstract callback declares it.
         */
        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            // 不使用
        }
    }
