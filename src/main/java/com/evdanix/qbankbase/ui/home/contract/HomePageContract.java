/*
 * Divides the home page into a view that only displays and a presenter that fetches; the presenter
 * decides the loading order and when the guide appears.
 */
package com.evdanix.qbankbase.ui.home.contract;

import com.evdanix.qbankbase.bean.Subject;

import java.util.List;

/**
 * The question bank's home page: the presenter loads the current subject's modules and the user's
 * figures, the page shows them.
 */
public interface HomePageContract {

    interface HomePageView {
        void setModules(List<Subject.Module> moduleList);

        void showNoNet();

        void hideNoNet();

        void finishRefresh();

        void showAllTopPage();

        void hideTopPage2();

        void showLeftScrollGuide();
    }

    interface HomePagePresenter {
        /** Loads the modules and the figures. */
        void loadData();

        /** Loads the figures again. */
        void refreshData();

        /**
         * Records that the left-scroll guide was seen, so showLeftScrollGuide is not called again.
         */
        void onGuideShown();
    }
}
