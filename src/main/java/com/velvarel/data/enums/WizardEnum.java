/*
 * Three resource-id getters shared by option enums; shown implementations return 0 for no title.
 */
package com.velvarel.data.enums;

public interface WizardEnum {
    int getText();
    int getTitle();
    int getHelp();
}
