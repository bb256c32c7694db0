package app.view;

/** A view that can be selected in a group; ViewHolder keeps one with its selected state. */
public interface SelectableView {
}
