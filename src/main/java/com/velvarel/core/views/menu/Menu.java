/*
 * Root of the drawer menu as parsed by Gson; groups stays an empty list when the JSON leaves it
 * out.
 */
package com.velvarel.core.views.menu;

import java.util.ArrayList;
import java.util.List;

/**
 * The drawer menu as read by Gson from the asset "menu.txt": a list of groups.
 */
public class Menu {
    List<MenuGroup> groups = new ArrayList<>();

    public List<MenuGroup> getGroups() {
        return groups;
    }
}
