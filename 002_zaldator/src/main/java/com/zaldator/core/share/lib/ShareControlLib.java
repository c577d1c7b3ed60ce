package com.zaldator.core.share.lib;

import com.zaldator.core.share.server.MetaReader;

import java.util.List;
import java.util.Set;

/**
 * Data-sharing modules and their children (GET shareControl/childModule/{module} -> the names of
 * the module's direct child modules).
 */
public class ShareControlLib {

    /** Adds the module's children, their children and so on to the set; returns the set. */
    public static Set<String> getAllChildModule(Set<String> modules, String module) {
        if (StringLib.isEmpty(module)) {
            return modules;
        }
        List<String> children = MetaReader.readList(String.class, "shareControl/childModule", module);
        for (String child : children) {
            // Only newly added modules are descended into, which ends cycles and shared children.
            // The start module itself is not added.
            if (modules.add(child)) {
                getAllChildModule(modules, child);
            }
        }
        return modules;
    }
}
