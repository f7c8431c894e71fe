/*
 * Holds a map of properties, null until assigned, reached through Countly's propertyMap field.
 */
package analytics.core;

import java.util.Map;

public class PropertyMap {
    public Map properties = null;
}
