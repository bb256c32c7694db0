package listeners;

/**
 * Marks the screen that a tapped tag row hands its name to (TagSelectorActivity, see
 * TagItemClickListener).
 */
public interface TagSelectListener {
}
