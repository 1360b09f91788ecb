/*
 * Builds a home-page search form for parts, filtered by a part-number range plus type,
 * description, model, commodity code, product code and make/buy, and returns a part list that runs
 * that search. The constructor picks eight or ten labelled input fields, depending on whether the
 * company setting for showing organization and security level on parts is on; the two extra fields
 * are appended last. getSearchResultUI returns an anonymous PartListUI whose getters read values
 * by position, and whose paging query, count query and header title all reuse those getters, so
 * the field order in the constructor and the indices in the getters must stay aligned.
 */
package bb.gui.eng.part;

import bb.gui.AbstractMainUI;
import bb.gui.ClientContext;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.base.MakeBuyComboBox;
import bb.gui.company.CompanySettingsUtil;
import bb.gui.eng.EngineeringUtil;
import bb.gui.eng.multicom.securitylevel.PartSecurityLevelComboBox;
import bb.gui.server.EngServerActionManager;
import bb.gui.swing.EngGroupComboBox;
import bb.gui.swing.PartNumberBrowsePane;
import bb.gui.swing.homepage.HomePageMultiRowSearchPane;

import java.util.Collection;

import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * 通过料号范围查找Part界面
 */
public class PartHomePageByTwoPartsAndDesSearchPane extends HomePageMultiRowSearchPane {
    //构造函数
    public PartHomePageByTwoPartsAndDesSearchPane() {
        // Labels and components are picked by the same setting, so each label lines up with its
        // component: 0 and 1 are the range bounds, 2 the type, 3 to 5 free-text fields, 6 the
        // product code, 7 make/buy, and, only when the setting is on, 8 security level and 9
        // organization. The last argument is the pane's own title.
        super((!(CompanySettingsUtil.isShowOrgAndLevelForPart(AbstractMainUI.getInstance()))) ? new String[] {
            EngineeringUtil.getString("PartHomePageByTwoPartsAndDesSearchPane.PartFrom"),
            EngineeringUtil.getString("PartHomePageByTwoPartsAndDesSearchPane.PartTo"),
            EngineeringUtil.getString("PartHomePageByTwoPartsAndDesSearchPane.PartType"),
            EngineeringUtil.getString("PartHomePageByTwoPartsAndDesSearchPane.Description"),
            EngineeringUtil.getString("PartHomePageByTwoPartsAndDesSearchPane.Model"),
            EngineeringUtil.getString("PartHomePageByTwoPartsAndDesSearchPane.CommodityCode"),
            EngineeringUtil.getString("PartHomePageByTwoPartsAndDesSearchPane.ProductCode"),
            EngineeringUtil.getString("PartHomePageByTwoPartsAndDesSearchPane.MakeBuy")
        } : new String[] {
            EngineeringUtil.getString("PartHomePageByTwoPartsAndDesSearchPane.PartFrom"),
            EngineeringUtil.getString("PartHomePageByTwoPartsAndDesSearchPane.PartTo"),
            EngineeringUtil.getString("PartHomePageByTwoPartsAndDesSearchPane.PartType"),
            EngineeringUtil.getString("PartHomePageByTwoPartsAndDesSearchPane.Description"),
            EngineeringUtil.getString("PartHomePageByTwoPartsAndDesSearchPane.Model"),
            EngineeringUtil.getString("PartHomePageByTwoPartsAndDesSearchPane.CommodityCode"),
            EngineeringUtil.getString("PartHomePageByTwoPartsAndDesSearchPane.ProductCode"),
            EngineeringUtil.getString("PartHomePageByTwoPartsAndDesSearchPane.MakeBuy"),
            EngineeringUtil.getString("PartHomePageByTwoPartsAndDesSearchPane.SecurityLevel"),
            EngineeringUtil.getString("PartHomePageByTwoPartsAndDesSearchPane.Organization")
        },
        (!(CompanySettingsUtil.isShowOrgAndLevelForPart(AbstractMainUI.getInstance()))) ? new JComponent[] {
            new PartNumberBrowsePane(),
            new PartNumberBrowsePane(),
            new PartTypeWithAllComboBox(),
            new JTextField(),
            new JTextField(),
            new JTextField(),
            new ProductCodeComboBox(),
            new MakeBuyComboBox(true)
        } : new JComponent[] {
            new PartNumberBrowsePane(),
            new PartNumberBrowsePane(),
            new PartTypeWithAllComboBox(),
            new JTextField(),
            new JTextField(),
            new JTextField(),
            new ProductCodeComboBox(),
            new MakeBuyComboBox(true),
            new PartSecurityLevelComboBox(),
            new EngGroupComboBox(),
        }, EngineeringUtil.getString("PartHomePageByTwoPartsAndDesSearchPane.SearchByPartAndDesc"));
    }

    /**
     * Each call builds a new list UI; its getters use getValue with the same positions as the
     * constructor's arrays.
     */
    @Override
    public ClientUI getSearchResultUI() throws ServerActionException {
        PartListUI ui = new PartListUI() {

            {
                // The quick-search pane is removed, so this list shows only the rows matched by
                // the form's criteria.
                getOperationPane().deleteQuickSearchPane();
            }

            private String getPartFrom() {
                return (String) getValue(0);
            }

            private String getPartTo() {
                return (String) getValue(1);
            }

            private String getPartType() {
                return (String) getValue(2);
            }

            private String getDescription() {
                return (String) getValue(3);
            }

            private String getModel() {
                return (String) getValue(4);
            }

            private String getCommodityCode() {
                return (String) getValue(5);
            }

            private String getProductCode() {
                return (String) getValue(6);
            }

            // Make/buy is converted with toString instead of a cast, so the server receives the
            // text form of whatever object the make/buy combo reports.
            private String getMakebuy() {
                return getValue(7).toString();
            }

            // Gives an empty string instead of null when no security level is chosen, so the title
            // check and the server call always receive a string; this position exists only in the
            // ten-field form.
            private String getSecurityLevel() {
                Object o = getValue(8);
                if (o == null) {
                    return "";
                }
                return (String) o;
            }

            // Same null-to-empty rule as the security level, for the organization at the last
            // position of the ten-field form.
            private String getOrganization() {
                Object o = getValue(9);
                if (o == null) {
                    return "";
                }
                return (String) o;
            }

            // Fetches one page, starting at firstIndex with at most length rows, using the same
            // filters as getTotalCount plus the client language code. When the setting is off,
            // empty strings are sent for organization and security level and those getters are not
            // called, because the eight-field form has no positions 8 and 9. Organization comes
            // before security level in the argument order.
            public Collection queryFromServer(int firstIndex, int length) throws ServerActionException {
                boolean isShowOrgAndLevel = CompanySettingsUtil.isShowOrgAndLevelForPart(PartHomePageByTwoPartsAndDesSearchPane.this);
                return EngServerActionManager.getInstance().findPartsByPartAndDesc(getPartFrom(), getPartTo(), getPartType(),
                        getDescription(), getModel(), getCommodityCode(), getProductCode(), ClientContext.getLanguageCode(),
                        isShowOrgAndLevel ? getOrganization() : "", isShowOrgAndLevel ? getSecurityLevel() : "",
                        getMakebuy(), firstIndex, length);
            }

            // Counts matches with the same criteria as queryFromServer, minus the paging
            // arguments, so the total agrees with the pages; change both calls together.
            public int getTotalCount() throws ServerActionException {
                boolean isShowOrgAndLevel = CompanySettingsUtil.isShowOrgAndLevelForPart(PartHomePageByTwoPartsAndDesSearchPane.this);
                return EngServerActionManager.getInstance().getPartsCountByPartAndDesc(getPartFrom(), getPartTo(), getPartType(),
                        getDescription(), getModel(), getCommodityCode(), getProductCode(), ClientContext.getLanguageCode(),
                        isShowOrgAndLevel ? getOrganization() : "", isShowOrgAndLevel ? getSecurityLevel() : "", getMakebuy());
            }

            // Starts from the localized list title and appends a label and value for each
            // non-empty criterion, in form order. For example, a range of A100 to A200 with
            // nothing else gives the list title, then the from label and A100, then the to label
            // and A200, all separated by spaces. Product code and make/buy are never added, and
            // security level and organization are added only when the setting is on.
            public String getHeaderTitle() {
                String title = EngineeringUtil.getString("PartHomePageByTwoPartsAndDesSearchPane.PartList");
                if (!ClientUtil.isNullObject(getPartFrom())) {
                    title = title + " " + EngineeringUtil.getString("PartHomePageByTwoPartsAndDesSearchPane.PartFrom") + " " + getPartFrom();
                }
                if (!ClientUtil.isNullObject(getPartTo())) {
                    title = title + " " + EngineeringUtil.getString("PartHomePageByTwoPartsAndDesSearchPane.PartTo") + " " + getPartTo();
                }
                if (!ClientUtil.isNullObject(getPartType())) {
                    title = title + " " + EngineeringUtil.getString("PartHomePageByTwoPartsAndDesSearchPane.PartType") + " " + getPartType();
                }
                if (!ClientUtil.isNullObject(getDescription())) {
                    title = title + " " + EngineeringUtil.getString("PartHomePageByTwoPartsAndDesSearchPane.Description") + " " + getDescription();
                }
                if (!ClientUtil.isNullObject(getModel())) {
                    title = title + " " + EngineeringUtil.getString("PartHomePageByTwoPartsAndDesSearchPane.Model") + " " + getModel();
                }
                if (!ClientUtil.isNullObject(getCommodityCode())) {
                    title = title + " " + EngineeringUtil.getString("PartHomePageByTwoPartsAndDesSearchPane.CommodityCode") + " " + getCommodityCode();
                }
                if (CompanySettingsUtil.isShowOrgAndLevelForPart(PartHomePageByTwoPartsAndDesSearchPane.this)) {
                    if (!ClientUtil.isNullObject(getSecurityLevel())) {
                        title = title + " " + EngineeringUtil.getString("PartHomePageByTwoPartsAndDesSearchPane.SecurityLevel")
                                + " " + getSecurityLevel();
                    }
                    if (!ClientUtil.isNullObject(getOrganization())) {
                        title = title + " " + EngineeringUtil.getString("PartHomePageByTwoPartsAndDesSearchPane.Organization") + " " + getOrganization();
                    }
                }
                return title;
            }
        };
        return ui;
    }
}
