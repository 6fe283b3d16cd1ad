package torviNor.beauty.model;

/**
 * The beauty tab's choice: the selected preset (a child index of the tab's radio group) and the
 * gear whose advanced values apply.
 */
public class BeautyConfig2 extends BaseConfig2 {
    public int selectedIndex;
    public int gear;
}
