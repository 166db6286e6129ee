/*
 * Maps a WizardEnum array to a same-length int array of label, title or help resource ids, one
 * method per getter, keeping input order so result[i] belongs to input[i].
 */
package com.velvarel.data.enums;

public class EnumToArray {
    /**
     * An empty array gives an empty result; a null array or a null element throws
     * NullPointerException.
     */
    public static int[] getTexts(WizardEnum[] wizardEnum) {
        int[] data = new int[wizardEnum.length];
        for (int i = 0; i < wizardEnum.length; i++) {
            data[i] = (wizardEnum[i]).getText();
        }
        return data;
    }

    public static int[] getTitles(WizardEnum[] wizardEnum) {
        int[] data = new int[wizardEnum.length];
        for (int i = 0; i < wizardEnum.length; i++) {
            data[i] = (wizardEnum[i]).getTitle();
        }
        return data;
    }
    public static int[] getHelps(WizardEnum[] wizardEnum) {
        int[] data = new int[wizardEnum.length];
        for (int i = 0; i < wizardEnum.length; i++) {
            data[i] = (wizardEnum[i]).getHelp();
        }
        return data;
    }
}
