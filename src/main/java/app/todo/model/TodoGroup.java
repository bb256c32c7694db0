package app.todo.model;

import java.util.ArrayList;

public class TodoGroup extends TodoNode {
    public int collapsed;
    // the group's lists (or its placeholder) in the tree
    public ArrayList<TodoNode> children = new ArrayList<>();
}
