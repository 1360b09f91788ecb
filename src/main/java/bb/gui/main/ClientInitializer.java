/*
 * Loads the data the client needs at startup, in a fixed order, and shows splash messages along
 * the way. It sets the JVM default time zone to the company's, seeds the client clock with the
 * server time, and preloads several caches. When defaultInit is true, it then runs the three
 * startup checkers in sequence. Any exception propagates to the caller.
 */
package bb.gui.main;

import bb.common.BB2TimeFactory;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.company.CompanySettingConst;
import bb.gui.company.CurrencyActionManager;
import bb.gui.company.QuickActionCodeAssistUI;
import bb.gui.company.printlogo.PrintLogoActionManager;
import bb.gui.i18n.BB2Translator;
import bb.gui.security.user.UserActionManager;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.server.FacadeWrapper;
import bb.gui.swing.PermissionPanel;

import java.util.Date;
import java.util.TimeZone;

public class ClientInitializer
{
   public static void initBB2(boolean defaultInit) throws Exception
   {
      CommonUI.showSpalshWindow(BB2Translator.getString("ClientInitializer.ConnectingToServer"));

      CommonUI.showSpalshWindow(BB2Translator.getString("ClientInitializer.Gettingcompanyinformation"));
      UserActionManager.getUserBySelf();
      CompanySettingServerActionManager.getInstance().getCompanySettings();
      CompanySettingServerActionManager.getInstance().findAllCustomTranslation();

      // 更新local的timezone
      TimeZone.setDefault(ClientUtil.getCompanyTimeZone());

      CommonUI.showSpalshWindow(BB2Translator.getString("ClientInitializer.Getservertime"));
      // The default time zone is already set, so the time string below is formatted in the
      // company's zone.
      long time = FacadeWrapper.getInstance().getServerTime();
      BB2TimeFactory.initServerTime(time); // have update BB2TimeFactory

      String timeString = ClientUtil.getTimeLocalString(new Date(time));
      CommonUI.showSpalshWindow(BB2Translator.getString("general","ClientInitializer.ServertimeResult",timeString));

      CompanySettingConst.getBuyerCodes();

      CurrencyActionManager.getCurrencyCache();

      PrintLogoActionManager.getPrintLogoVOfromName("Detail");
      PrintLogoActionManager.getPrintLogoVOfromName("Report");

      PermissionPanel.initPermission();

      QuickActionCodeAssistUI.getInstance(); //preload

      // The startup checkers run only when defaultInit is true, after all data above is loaded.
      if (defaultInit)
      {
         CompanyInitializeChecker.check();

         AuthenticationProbationPeriodChecker.check();

         FiscalYearSettingsChecker.check();
      }
   }

}
