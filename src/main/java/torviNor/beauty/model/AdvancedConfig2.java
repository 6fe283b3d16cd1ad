package torviNor.beauty.model;

import java.util.HashMap;
import java.util.Map;

/**
 * The advanced (per-item) beauty values of one gear, by item name.
 */
public class AdvancedConfig2 extends BaseConfig2 {
    public String selectedName = "";
    /** The item name last applied when the stored values are replayed. */
    public String itemName = "";
    public Map<String, Integer> values = new HashMap<>();
}
