package torviNor.beauty.config;

import torviNor.beauty.model.BaseConfig2;

import java.util.HashMap;
import java.util.Map;

/**
 * The filter tab's choice: the selected filter, its resource and the strength set per filter.
 */
public class BeautyStore extends BaseConfig2 {
    public String name = "";
    public String path;
    public Map<String, Integer> values = new HashMap<>();
}
