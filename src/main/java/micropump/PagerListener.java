package micropump;

/** What the calculator's pages ask of their screen: the two page-2 calculations. */
public interface PagerListener {
    void calculateRate();

    void calculateDosage();
}
