/*
 * Composite cache key made of named Serializable parts, whose equality and hash come only from the
 * name-to-value map, so keys holding the same pairs are equal whatever order they were put in.
 */
package com.zaldator.web.cache;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MapKey implements Serializable {

    private static final long serialVersionUID = 186988179815436236L;
    private Map<String, Serializable> keyObjects = new HashMap<String, Serializable>();

    public MapKey() {
    }

    public MapKey(String key, Serializable object) {
        putKey(key, object);
    }

    public void putKey(String key, Serializable object) {
        // Putting an existing name replaces its value; changing a key after it has been used in a
        // hashed cache changes its hash, so it may not be found again.
        this.keyObjects.put(key, object);
    }

    public Serializable getKeyObject(String key) {
        return keyObjects.get(key);
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // For a key with no parts the map hash is 0, giving 31 * 1 + 0 = 31.
        result = prime * result + ((keyObjects == null) ? 0 : keyObjects.hashCode());
        return result;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof MapKey)) {
            return false;
        }
        MapKey other = (MapKey) obj;
        if (keyObjects == null) {
            if (other.keyObjects != null) {
                return false;
            }
        } else if (!keyObjects.equals(other.keyObjects)) {
            return false;
        }
        return true;
    }


}
