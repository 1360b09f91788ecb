/*
 * Assembles the part master home page from tabs of search panes, all in the constructor. The first
 * tab's two groups hold the add, lookup, where-used and type-change panes and the many part search
 * panes; further tabs are added for reports, the info center, audit, engineering sharing,
 * multi-company parts, part number categories and control. Calls that pass a null pane with a
 * label string are interleaved with the panes. Which panes and tabs appear depends on settings
 * read during construction: the multi-company tab and the batch engineering group pane need
 * isShowOrgAndLevelForPart, and the category tab needs useCagagoryGeneratePartNumber.
 */
package bb.gui.eng.part;

import bb.gui.base.BaseHomePage;
import bb.gui.company.CompanySettingsUtil;
import bb.gui.eng.EngineeringHomePageManagementPane;
import bb.gui.eng.EngineeringUtil;
import bb.gui.eng.multicom.organization.PartOrganizationHomePageAddUserPane;
import bb.gui.eng.multicom.organization.PartOrganizationHomePageTreeSearchPane;
import bb.gui.eng.multicom.organization.PartOrganizationHomePageUserSearchPane;
import bb.gui.eng.multicom.securitylevel.PartSecurityHomePageSearchPane;
import bb.gui.eng.part.catagory.PartCatagoryHomePageSearchPane;
import bb.gui.eng.part.engsharing.EngSharingHomePageAddPane;
import bb.gui.eng.part.engsharing.EngSharingHomeSearchPane;
import bb.gui.eng.part.engsharing.EngineeringSharingImportLogHomePageSearchByDatePane;
import bb.gui.swing.homepage.HomePageGroupPane;
import bb.gui.swing.homepage.HomePageTabPane;

public class PartHomePage extends BaseHomePage {

	public PartHomePage() {
		super(2);

		// The first tab comes from the superclass rather than being built here, and its group
		// panes 0 and 1 are filled in turn.
		HomePageGroupPane group = getTabPane(0).getGroupPane(0);
		group.addSearchPane(new PartHomePageAddPartPane());
		group.addSearchPane(null, EngineeringUtil.getString("PartHomePage.Part_Master"));
		group.addSearchPane(new PartHomePageLookupPane());
		group.addSearchPane(null, EngineeringUtil.getString("PartHomePage.Where_Used"));
		group.addSearchPane(new PartHomePageWhereUsedPane());
		group.addSearchPane(null, EngineeringUtil.getString("PartHomePage.SearchPart"));
		group.addSearchPane(new PartHomePageByTwoPartsAndDesSearchPane());
		group.addSearchPane(null, EngineeringUtil.getString("PartHomePage.ChangePartType"));
		group.addSearchPane(new PartHomePageChangePartType());

		group = getTabPane(0).getGroupPane(1);
		group.addSearchPane(null, EngineeringUtil.getString("PartHomePage.Search_Part_Master"));
		group.addSearchPane(new PartHomePageSearchPane());
		group.addSearchPane(new PartHomePageByDescStartWithPane());
		group.addSearchPane(new PartHomePageByPartNumberContainPane());
		group.addSearchPane(new PartHomePageByDescContainPane());
		group.addSearchPane(new PartHomePageByDescGoogleStylePane());
		group.addSearchPane(new PartHomePageByMfrPartStartWithPane());
		group.addSearchPane(new PartHomePageByMfrPartContainPane());
		group.addSearchPane(new PartHomePageByMfrIDStartWithPane());

		// Groups 0 and 1 of this pane are both filled, while the tabs created with (1, 1) below
		// use only group 0.
		HomePageTabPane secondTabPane = new HomePageTabPane(1, 2);
		group = secondTabPane.getGroupPane(0);
		group.addSearchPane(new PartHomePageOnHoldPane(), EngineeringUtil.getString("PartHomePage.On_Hold"));
		group.addSearchPane(new PartHomePageWithBOMPane(), EngineeringUtil.getString("PartHomePage.With_BOM"));
		group.addSearchPane(new PartHomePageWithWIPane(), EngineeringUtil.getString("PartHomePage.With_Work_Instruction"));
		group.addSearchPane(new PartHomePageSearchDeletedPartPane());
		// Opens the batch list-price search pane, whose result table commits price changes for the
		// checked parts.
		group.addSearchPane(new PartHomePageBatchUpdateListPricePane());
		// Same setting as the multi-company tab further down, so the batch engineering group pane
		// and that tab appear together.
		if (CompanySettingsUtil.isShowOrgAndLevelForPart(this)) {
			group.addSearchPane(new PartHomePageBatchUpdateEngGroupPane());
		}
		group.addSearchPane(new PartHomePageSearchBomItemPane());

		group = secondTabPane.getGroupPane(1);
		group.addSearchPane(new ListPriceLogSearchPane());
		group.addSearchPane(new PartsCostHomepagePane());
		group.addSearchPane(new PartHomePageDwgWorkSheetPane());// 查询DWG图纸。
		addTabPane(secondTabPane, EngineeringUtil.getString("PartHomePage.Reports"));

		addInfoCenterTab(this, new EngineeringHomePageManagementPane());

		// 添加part Audit查找Panel
		HomePageTabPane auditTab = new HomePageTabPane(1, 1);
		group = auditTab.getGroupPane(0);
		group.addSearchPane(new PartHomePageAuditBomPane());
		group.addSearchPane(new PartHomePageAuditDwgPane());
		group.addSearchPane(new PartHomePageAuditWiPane());
		group.addSearchPane(new PartHomePageAuditDrawingPane());
		// The audit tab takes its label from CompanySettingsUtil rather than EngineeringUtil.
		addTabPane(auditTab, CompanySettingsUtil.getString("CompanySettingHomePage.Audit"));

		// 添加Eng Sharing/Contron Panel
		HomePageTabPane engSharingPane = new HomePageTabPane(1, 1);
		group = engSharingPane.getGroupPane(0);
		// The sharing group starts with a labelled null pane, followed by the add, search and
		// import log panes.
		group.addSearchPane(null, EngineeringUtil.getString("PartHomePage.EngineeringShare"));
		group.addSearchPane(new EngSharingHomePageAddPane());
		group.addSearchPane(new EngSharingHomeSearchPane());

		group.addSearchPane(new EngineeringSharingImportLogHomePageSearchByDatePane());
		group.addSearchPane(new EngineeringSharingImportLogHomePageSearchByDatePane());

		addTabPane(engSharingPane, EngineeringUtil.getString("PartHomePage.EngineeringSharingControl"));
		if (CompanySettingsUtil.isShowOrgAndLevelForPart(this)) {
			HomePageTabPane engSecurityPane = null;

			// The two-group layout is chosen exactly when group 1 is filled below, since both
			// branches test isShowEngGroupUser; otherwise the tab has one group.
			if (CompanySettingsUtil.isShowEngGroupUser(this)) {
				engSecurityPane = new HomePageTabPane(1, 2);
			} else {
				engSecurityPane = new HomePageTabPane(1, 1);
			}
			group = engSecurityPane.getGroupPane(0);
			group.addSearchPane(new PartSecurityHomePageSearchPane());
			group.addSearchPane(new PartOrganizationHomePageTreeSearchPane());

			if (CompanySettingsUtil.isShowEngGroupUser(this)) {
				group = engSecurityPane.getGroupPane(1);
				group.addSearchPane(null, EngineeringUtil.getString("PartHomePage.EngGroupUser"));
				group.addSearchPane(new PartOrganizationHomePageAddUserPane());
				group.addSearchPane(new PartOrganizationHomePageUserSearchPane());
			}
			addTabPane(engSecurityPane, EngineeringUtil.getString("PartHomePage.MultiCompanyPart"));

		}

		if (EngineeringUtil.useCagagoryGeneratePartNumber()) {
			// 添加Eng Category
			HomePageTabPane partCatagoryPane = new HomePageTabPane(1, 1);
			group = partCatagoryPane.getGroupPane(0);
			group.addSearchPane(new PartCatagoryHomePageSearchPane());
			addTabPane(partCatagoryPane, EngineeringUtil.getString("PartHomePage.PartNumberCatagory"));
		}

		this.setTitle(EngineeringUtil.getString("PartHomePage.Part_Master_Home"));

		HomePageTabPane otherTabPane = new HomePageTabPane(1, 1);
		group = otherTabPane.getGroupPane(0);
		// The product code search is given its own label here, unlike most panes, which are added
		// without one.
		group.addSearchPane(new ProductCodeSearchPane(), EngineeringUtil.getString("PartHomePageProductCodeSearchPane.SearchProductCode"));

		addTabPane(otherTabPane, EngineeringUtil.getString("BomHomePage.Control"));

	}

}
