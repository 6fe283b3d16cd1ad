package torviNor.beauty.model;

/**
 * The panel's last shown page: category 0 is the filter tab, 4 the beauty tab, whose style 1 is
 * the classic and 2 the new beauty.
 */
public class PanelState extends BaseConfig2 {
    public int category;
    public int style;
}
