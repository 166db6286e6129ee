/*
 * Binds the presentation screen's views: after the base WizardFragment binding, it finds the Next
 * button by id and sends its clicks to the target's onNextClick. reset only undoes the base
 * binding.
 */
package com.velvarel.app.wizard.screens;

import android.view.View;

import butterknife.Views;

import com.velvarel.app.R;

public class PresentationFragment_1$$ViewInjector {
    public static void inject(Views.Finder finder, final com.velvarel.app.wizard.screens.PresentationFragment_1 target, Object source) {
        WizardFragment$$ViewInjector.inject(finder, target, source);
        View view;
        view = finder.findById(source, R.id.wizard_buttonNext);
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override public void onClick(
                    android.view.View clicked
                ) {
                    target.onNextClick(clicked);
                }
            }
        );
    }

    public static void reset(com.velvarel.app.wizard.screens.PresentationFragment_1 target) {
        WizardFragment$$ViewInjector.reset(target);
    }
}
