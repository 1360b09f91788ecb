/*
 * Runs the license and trial checks at client startup. check fetches the company settings on the
 * calling thread and does the rest on the Swing event thread. If no trial start date is stored, it
 * records one. For a company with a non-blank id, it first checks the trial period, but only when
 * no new license data is stored. It then checks that the license holder name matches the company
 * name, and then how near the license expiry date is. Depending on the result, it shows a warning
 * dialog, a dialog that can exit the process, or nothing.
 */
package bb.gui.main;

import bb.common.BB2TimeFactory;
import bb.common.CompanyVO;
import bb.gui.AbstractMainUI;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.IconStore;
import bb.gui.ServerActionException;
import bb.gui.base.GeneralUtil;
import bb.gui.company.license.LicenseUtil;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.server.LogServerActionManager;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class AuthenticationProbationPeriodChecker
{
   /**
    * Log count at which a trial within its first DAYS_START_ALTER days is blocked.
    */
   private static int MAX_LOG_COUNT = 10000;

   /**
    * Trial length in days; a day count above this ends the trial.
    */
   private static int MAX_DAYS_PROBATION = 30;

   /**
    * Trial day after which the countdown warning appears instead of the log-count check.
    */
   private static int DAYS_START_ALTER = 23;

   public static void check()
   {
      try
      {
         // A server failure here skips every check and only shows the exception.
         final CompanyVO vo = CompanySettingServerActionManager.getInstance().getCompanySettings();

         // Captured before the Runnable runs, so the null test reflects what the server returned.
         final Date trialStartDate = vo.getTrialStartDate();
         SwingUtilities.invokeLater(new Runnable()
         {
            public void run()
            {
               if (trialStartDate == null)
               {
                  try
                  {
                     // Today becomes the trial start, so the trial check below counts 0 days. If
                     // the update fails, vo still holds the new date locally and the checks go on.
                     vo.setTrialStartDate(BB2TimeFactory.getBB2Time());
                     CompanySettingServerActionManager.getInstance().updateCompanySettings(vo);
                  }
                  catch (ServerActionException e)
                  {
                     e.printStackTrace();
                  }
               }

               String companyId = vo.getId();
               // A null or blank company id skips every remaining check.
               if (companyId != null && !companyId.trim().equals(""))
               {
                  byte[] newLicenseData = vo.getNewLicense();

                  if (newLicenseData == null || newLicenseData.length == 0) //no newlicense
                  {
                     // The trial check runs only without new license data. The license-holder and
                     // expiry checks below run either way.
                     long probationdays = doCheckProbationPeriod(vo.getTrialStartDate());
                     alterProbationPeriod(probationdays);
                  }

                  doCheckLicenseto(vo);
                  doCheckExpiredDate();
               }
            }
         });
      }
      catch (final ServerActionException ex)
      {
         SwingUtilities.invokeLater(new Runnable()
         {
            public void run()
            {
               ClientUtil.showException(ex);
            }
         });
      }
   }

   /**
    * Returns true when the log count has reached MAX_LOG_COUNT.
    */
   private static boolean doCheckLogCount()
   {
      try
      {
         // Asks for the count with MAX_LOG_COUNT as the limit. The result is only compared against
         // that same limit.
         int logCount = LogServerActionManager.getInstance().getLogsCountLimitCount(0,
                                                                                    MAX_LOG_COUNT);
         if (logCount < MAX_LOG_COUNT)
         {
            return false;
         }
         else
         {
            return true;
         }
      }
      catch (ServerActionException e)
      {
         e.printStackTrace();
      }
      // Reached only after a server error, so a failed query never counts as over the limit.
      return false;
   }

   /**
    * return days since the trial start date
    */
   private static long doCheckProbationPeriod(Date trialStartDate)
   {
      // Stays 30 if parsing fails. alterProbationPeriod then shows the countdown warning with 1
      // day left.
      long days = MAX_DAYS_PROBATION;
      DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
      try
      {
         // Formatting and re-parsing as yyyy-MM-dd drops the time of day, so the difference counts
         // calendar days. A start at 23:00 with now at 01:00 two days later gives 2, not 1.
         Date currentDate = dateFormat.parse(dateFormat.format(BB2TimeFactory.getBB2Time()));
         Date trialDate = dateFormat.parse(dateFormat.format(trialStartDate));
         days = (currentDate.getTime() - trialDate.getTime()) / (24 * 60 * 60 * 1000);
      }
      catch (ParseException e)
      {
         e.printStackTrace();
      }
      // A trial start after today becomes 31. That exceeds MAX_DAYS_PROBATION and forces the exit
      // dialog.
      if (days < 0)
      {
         days = MAX_DAYS_PROBATION + 1;
      }
      return days;
   }

   private static void alterProbationPeriod(long probationDays)
   {
      String message = "";
      boolean isExitSystem = false;

      // Branch order matters: an ended trial exits first. The log count is only queried for days
      // up to 23, because && short-circuits.
      if (probationDays > MAX_DAYS_PROBATION) //31>30
      {
         message = GeneralUtil.getString("AuthenticationProbationPeriodChecker.ProbationPeriodDateEnd");
         isExitSystem = true;
      }
      else if (probationDays <= DAYS_START_ALTER
               && doCheckLogCount())
      {
         message = GeneralUtil.getString("AuthenticationProbationPeriodChecker.BeyondLogMaxCount");
         isExitSystem = true;
      }
      else if (probationDays > DAYS_START_ALTER
               && probationDays <= MAX_DAYS_PROBATION)
      {
         // Remaining days are 31 minus the days used. Day 25 shows 6, and day 30 shows 1.
         message = GeneralUtil.getString("AuthenticationProbationPeriodChecker.ProbationPeriodAlter",
                                         String.valueOf(MAX_DAYS_PROBATION + 1
                                                        - probationDays));
         isExitSystem = false;
      }

      // An empty message means days up to 23 with logs under the limit, so no dialog is shown.
      if (!"".equalsIgnoreCase(message))
      {
         AlterAuthenticationDialog dlg = new AlterAuthenticationDialog(
               AbstractMainUI.getInstance(), message, isExitSystem);
         dlg.setVisible(true);
      }
   }

   private static long doCheckAuthenticationPeriod(Date ExpiredDate)
   {
      // Stays 0 on a parse failure, which alterAuthenticationPeriod treats as expired.
      long days = 0;
      DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
      try
      {
         Date currentDate = dateFormat.parse(dateFormat.format(BB2TimeFactory.getBB2Time()));
         Date expiredDate = dateFormat.parse(dateFormat.format(ExpiredDate));
         // Counts days from today to expiry: positive before it, 0 on the day itself, negative
         // after.
         days = (expiredDate.getTime() - currentDate.getTime()) / (24 * 60 * 60 * 1000);
      }
      catch (ParseException e)
      {
         e.printStackTrace();
      }
      return days;
   }

   private static void alterAuthenticationPeriod(long authenticationDays)
   {
      // Expiry today or earlier opens the dialog in exit mode.
      if (authenticationDays <= 0)
      {
         String message = GeneralUtil.getString("AuthenticationProbationPeriodChecker.AuthenticationExpiredDateEnd");
         AlterAuthenticationDialog dlg = new AlterAuthenticationDialog(
               AbstractMainUI.getInstance(), message, true);
         dlg.setVisible(true);
      }
      else if (authenticationDays > 0 && authenticationDays <= 7)
      {
         String message = GeneralUtil.getString("AuthenticationProbationPeriodChecker.AuthenticationExpiredDateAlter",
                                                String.valueOf(authenticationDays));
         AlterAuthenticationDialog dlg = new AlterAuthenticationDialog(
               AbstractMainUI.getInstance(), message, false);
         dlg.setVisible(true);
      }
   }

   private static void doCheckExpiredDate()
   {
      try
      {
         Date expiredDate = LicenseUtil.getLicenseExpiredDate();
         // Without an expiry date the expiry check is skipped.
         if (expiredDate != null)
         {
            long authenticationDays = doCheckAuthenticationPeriod(expiredDate);
            alterAuthenticationPeriod(authenticationDays);
         }
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }

   private static void doCheckLicenseto(CompanyVO vo)
   {
      try
      {
         String licenseto = LicenseUtil.getValueByKeyFromNewLicense("licenseto");
         String companyName = vo.getCompanyName();
         // Case is ignored in the comparison. A null company name never equals the holder name, so
         // it also opens the dialog.
         if (licenseto != null && !"".equals(licenseto)
             && !licenseto.equalsIgnoreCase(companyName))
         {
            String authenticationOption = GeneralUtil.getString("AuthenticationProbationPeriodChecker.ReAuthenticationOption");
            String updateCompanyNameOption = GeneralUtil.getString("AuthenticationProbationPeriodChecker.UpdateCompanyNameOption");
            String title = GeneralUtil.getString("AuthenticationProbationPeriodChecker.CompanyNameNotSame");
            String message = GeneralUtil.getString("AuthenticationProbationPeriodChecker.CompanyNameNotSameMessage",
                                                   licenseto, companyName);
            String[] options = new String[]{authenticationOption,
                                            updateCompanyNameOption};

            int answer = JOptionPane.showOptionDialog(ClientUtil.getWindowForComponent(
                                                            AbstractMainUI.getInstance()),
                                                      message, title,
                                                      JOptionPane.DEFAULT_OPTION,
                                                      JOptionPane.QUESTION_MESSAGE,
                                                      IconStore.HEADER_ICON,
                                                      options, options[0]);

            // showOptionDialog returns a negative value when the dialog is closed without a
            // choice, which ends the process below.
            if (answer >= 0)
            {
               String option = options[answer];
               if (option.equals(authenticationOption))
               {
                  // Re-authentication opens in exit mode, so declining it ends the process.
                  LicenseAuthenticationDialog dlg = new LicenseAuthenticationDialog(
                        AbstractMainUI.getInstance(), true);
                  dlg.setVisible(true);
               }
               else
               {
                  // The name change is saved on the server before logout. If the save throws, the
                  // catch below skips the message and the logout.
                  vo.setCompanyName(licenseto);
                  CompanySettingServerActionManager.getInstance().updateCompanySettings(vo);
                  CommonUI.showMessage(AbstractMainUI.getInstance(),
                                       GeneralUtil.getString("AuthenticationProbationPeriodChecker.UpdateCompanyNameSuccess"));
                  MainUIActionManager.logout(true);
               }
            }
            else
            {
               System.exit(0);
            }
         }
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }
}
