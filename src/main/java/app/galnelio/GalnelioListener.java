package app.galnelio;

/** The host of the history-note list's cards: told when a card's tick changes. */
public interface GalnelioListener {
    void onSelectionChanged();

    void refreshSelectionMenu();
}
