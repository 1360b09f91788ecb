/*
 * Builds a home page whose first tab's first group pane hosts the what-if worksheet search pane,
 * then sets the page title from a localized resource string.
 */
package bb.gui.mes.whatif;

import bb.gui.base.BaseHomePage;
import bb.gui.base.GeneralUtil;
import bb.gui.swing.homepage.HomePageGroupPane;
import bb.gui.swing.homepage.HomePageTabPane;

public class MESWhatifHomePage extends BaseHomePage {

    public MESWhatifHomePage() {
        super(1);
        HomePageTabPane whatifTabPane = getTabPane(0);

        HomePageGroupPane whatifGroupPane = whatifTabPane.getGroupPane(0);
        whatifGroupPane.addSearchPane(new MESWhatifHomePageWhatifHomeUI());

        setTitle(GeneralUtil.getString("MESWhatifHomePage.MESWhatif"));
    }
}
