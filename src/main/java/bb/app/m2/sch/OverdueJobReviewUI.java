/*
 * Shows a paged, checkable table of overdue scheduled jobs and lets the user finish them or move
 * them to today or tomorrow. The list base class pulls rows through queryFromServer and
 * getTotalCount, both backed by SchUtil, as JobReviewVO objects shown through the columns
 * registered in createTable. Each button copies the current selection and hands one server call
 * per job to a background AbstractDetailThread, whose completion callback sets needRefreshParent
 * and reloads the list. When the tab closes after such a change and a parent worksheet was given,
 * the user is warned to reopen it; the parent is only checked for null here, never called.
 */
package bb.app.m2.sch;

import bb.app.m2.M2Util;
import bb.app.m2.sch.terminal.JobDetailUI;
import bb.common.BB2TimeFactory;
import bb.common.BB2Util;
import bb.gui.AbstractMainUI;
import bb.gui.ClientContext;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.base.AbstractListUI;
import bb.gui.base.BB2Node;
import bb.gui.base.GeneralUtil;
import bb.gui.main.MainTabCloseAdapter;
import bb.gui.server.SecurityServerActionManager;
import bb.gui.swing.AbstractDetailThread;
import bb.gui.swing.BB2UIButton;
import bb.gui.swing.BooleanEditor;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.CenteredRenderer;
import bb.gui.swing.CheckBoxRenderer;
import bb.gui.swing.DateRenderer;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.renderer.BB2PartRenderer;
import bb.gui.swing.renderer.UserRenderer;
import bb.gui.swing.renderer.WCRenderer;
import bb.gui.swing.renderer.WORenderer;

import free.FreeIconStore;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import javax.swing.table.TableCellRenderer;

import twaver.ElementAttribute;
import twaver.table.TTable;

public class OverdueJobReviewUI extends AbstractListUI
{
      /**
       * The constructor puts the finish button in this pane's left section and both move buttons
       * in its right-left section, then docks the pane at the bottom.
       */
      private ButtonPane buttonPane = ButtonPaneFactory.createButtonPane("|close");
      
      /**
       * Used only on tab close to decide whether the reopen warning applies; it stays null with
       * the no-argument constructor.
       */
      private AppJobWorksheetUI parent = null ;//for refresh
      
      /**
       * Set by the finish and move actions once jobs have been changed on the server; nothing here
       * resets it, so one change is enough for the close warning.
       */
      private boolean needRefreshParent = false ;
      
      /**
       * Standalone use with no parent worksheet, so closing the tab never shows the reopen
       * warning.
       */
      public OverdueJobReviewUI()
      {
          this(null);
      }
      
      public OverdueJobReviewUI(AppJobWorksheetUI parent)
      {
           super(false);
           this.parent = parent ;
           add(buttonPane , BorderLayout.SOUTH);
           
           // The finish, today and tomorrow buttons all act on the table's current selection and
           // make one server call per selected job.
           BB2UIButton btnFinish = new BB2UIButton(M2Util.getString("JobOverdueReviewUI.FinishChecked"));
           btnFinish.setIcon(FreeIconStore.DELETEALL_ICON);
           btnFinish.addActionListener(new ActionListener()
           {
                 public void actionPerformed(ActionEvent e)
                 {
                       finishJobs();
                 }
           });
           buttonPane.getLeftButtonPane().add(btnFinish);
           
           BB2UIButton btnMoveToday = new BB2UIButton(M2Util.getString("JobOverdueReviewUI.MoveSelectedJobsToToday"));
           btnMoveToday.setIcon(FreeIconStore.LAST_ICON);
           // true routes to SchUtil.moveJobToToday, false to moveJobToTomorrow.
           btnMoveToday.addActionListener(new ActionListener()
           {
                 public void actionPerformed(ActionEvent e)
                 {
                      moveJobs(true);
                 }
           });
           buttonPane.getRightLeftButtonPane().add(btnMoveToday);
           
           BB2UIButton btnMoveTomorrow = new BB2UIButton(M2Util.getString("JobOverdueReviewUI.MoveSelectedJobsToTomorrow"));
           btnMoveTomorrow.setIcon(FreeIconStore.LAST_ICON);
           btnMoveTomorrow.addActionListener(new ActionListener()
           {
                 public void actionPerformed(ActionEvent e)
                 {
                      moveJobs(false);
                 }
           });
           buttonPane.getRightLeftButtonPane().add(btnMoveTomorrow);
 
           // Closing the tab does not refresh the parent; it only warns, and only when a parent
           // exists and some job was changed from this tab.
           addTabCloseListener(new MainTabCloseAdapter()
           {
                public void tabClosed()
                {
                      if(parent != null&& needRefreshParent)
                      {
                           String message = M2Util.getString("JobOverdueReviewUI.ReopenWarning");
                           CommonUI.showMessage(OverdueJobReviewUI.this,message);
                      }
                }
           });
      }
      
      
      //====================abstractlistui events
      
      protected TTable createTable()
      {
          // Registers a checkbox column plus the job columns on BB2Node rows, then makes
          // double-clicking a row open that job's detail tab.
          HyperElementTable table = new HyperElementTable();
          
         //register attributes
          ArrayList<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
          // The selection column keeps its id without the bb2. prefix and is the one column built
          // with a Boolean type, checkbox renderer and editor, so it is where rows get ticked.
          ElementAttribute clientAttribute = HyperElementTable.createClientProperty("HyperElementTable.Select", 
                  GeneralUtil.getString("HyperElementTable.Check"),
                  true,
                  Boolean.class, 
                  CheckBoxRenderer.class.getName(), 
                  BooleanEditor.class.getName());
          attributes.add(clientAttribute);
          
          ElementAttribute dateAttr = createElementAttribute("scheduledDate",M2Util.getString("JobOverdueReviewUI.JobDate"),false,new DateRenderer());
          attributes.add(dateAttr);
          
          ElementAttribute wcCodeAttr = createElementAttribute("workCenterID",M2Util.getString("JobOverdueReviewUI.WC"),false,new WCRenderer());
          attributes.add(wcCodeAttr);
          
          ElementAttribute wcNameAttr = createElementAttribute("workCenterName",M2Util.getString("JobOverdueReviewUI.WCName"),true,null);
          attributes.add(wcNameAttr);
          
          ElementAttribute indexAttr = createElementAttribute("index",M2Util.getString("JobOverdueReviewUI.ID"),false,new CenteredRenderer());
          attributes.add(indexAttr);
          
          ElementAttribute jobTimeAttr = createElementAttribute("jobTime",M2Util.getString("JobOverdueReviewUI.JobTime"),false,new JobTimeRenderer());
          attributes.add(jobTimeAttr);
          
          ElementAttribute usedTimeAttr = createElementAttribute("usedTime",M2Util.getString("JobOverdueReviewUI.TimeUsed"),false,new JobTimeUsedRenderer());
          attributes.add(usedTimeAttr);
          
          ElementAttribute workOrderAttr = createElementAttribute("workOrderNumber",M2Util.getString("JobOverdueReviewUI.WOID"),false,new WORenderer());
          attributes.add(workOrderAttr);
          
          ElementAttribute itemAttr = createElementAttribute("workOrderItemNumber",M2Util.getString("JobOverdueReviewUI.Item"),false,null);
          attributes.add(itemAttr);
          
          ElementAttribute seqAttr = createElementAttribute("seqNumber",M2Util.getString("JobOverdueReviewUI.Seq"),false,null);
          attributes.add(seqAttr);
          
          ElementAttribute partAttr = createElementAttribute("Object:bb.common.BB2Part:partNumber+partType+partFrom",M2Util.getString("JobOverdueReviewUI.PN"),false,new BB2PartRenderer());
          attributes.add(partAttr);
          
          ElementAttribute partDescriptionAttr = createElementAttribute("partDescription",M2Util.getString("JobOverdueReviewUI.PartDescription"),true,null);
          attributes.add(partDescriptionAttr);
          
          ElementAttribute scheduledStateAttr = createElementAttribute("scheduledState",M2Util.getString("JobOverdueReviewUI.ScheduledState"),false,new ScheduleStateRenderer());
          attributes.add(scheduledStateAttr);
          
          ElementAttribute lastOperatorAttr = createElementAttribute("lastEmployeeID",M2Util.getString("JobOverdueReviewUI.LastOperator"),false,new UserRenderer());
          attributes.add(lastOperatorAttr);
          
          ElementAttribute lastOperatorNameAttr = createElementAttribute("lastEmployeeName",M2Util.getString("JobOverdueReviewUI.LastOperatorName"),false,null);
          attributes.add(lastOperatorNameAttr);
          
          ElementAttribute commentsAttr = createElementAttribute("comments",M2Util.getString("JobOverdueReviewUI.Comments"),true,null);
          attributes.add(commentsAttr);
          
          ElementAttribute operateStateAttr = createElementAttribute("operateState",M2Util.getString("JobOverdueReviewUI.Status"),false,new OperateStateRenderer());
          attributes.add(operateStateAttr);

          //register the attribute to table
          table.registerElementClassAttributes(BB2Node.class , attributes);
          table.initExtendColumn();
          table.setEditable(true);
          table.addElementDoubleClickedActionListener(new ActionListener()
          {
                public void actionPerformed(ActionEvent e)
                {
                     // Only row nodes whose user object is a JobReviewVO with a non-empty job ID
                     // open a JobDetailUI tab; other sources and rows without an ID are ignored.
                     if(e.getSource() instanceof BB2Node)
                     {
                          BB2Node node = (BB2Node)e.getSource();
                          JobReviewVO jobVo = (JobReviewVO) node.getUserObject();
                          if(jobVo != null && BB2Util.isNotEmptyString(jobVo.getJobID()))
                          {
                               JobDetailUI ui = new JobDetailUI(null , jobVo.getJobID() , false);
                               AbstractMainUI.getInstance().showTab(ui);
                          }
                     }
                }
          });
          return table;
      }
      
      /**
       * Prefixes the id with bb2. and builds a column from it. The renderer instance only supplies
       * its class name and is then dropped; a null renderer leaves the default rendering. max
       * marks columns allowed to take spare width, which here are workCenterName, partDescription
       * and comments.
       */
      private ElementAttribute createElementAttribute(String id , String title , boolean max , TableCellRenderer renderer)
      {
           id = "bb2."+id;
           ElementAttribute attr =  HyperElementTable.createClientProperty(id, title, false);
           if(renderer != null)
              attr.setRendererClass(renderer.getClass().getName()) ;
           attr.setExtraWidthAssignable(max);
           return attr;
      }

      /**
       * Returns one page of overdue jobs starting at firstIndex and at most maxLength long, as the
       * base list asks for it; server failures surface as ServerActionException.
       */
      public Collection queryFromServer(int firstIndex , int maxLength) throws ServerActionException
      {
          return SchUtil.findOverdueJobs(firstIndex , maxLength);
      }
      
      public int getTotalCount() throws ServerActionException
      {
           return SchUtil.getOverdueJobCount();
      }
      
      public String getHeaderTitle()
      {
           return  M2Util.getString("JobOverdueReviewUI.Title");
      }
      
      protected Class getVOClass()
      {
           return JobReviewVO.class;
      }
      //====================
      
      
      private void finishJobs()
      {
          HyperElementTable table = (HyperElementTable) getTable();
          @SuppressWarnings("unchecked")
          Collection<JobReviewVO> objects = new ArrayList<JobReviewVO>(table.getSelectedObjects());
          // With no row selected nothing is sent to the server.
          if(objects != null && objects.size() > 0)
          {
               // queryFromServer holds the server work and returns null; actionPerformed then
               // marks the change and reloads this list.
               AbstractDetailThread thread = new AbstractDetailThread(this)
               {
                     public Object queryFromServer() throws ServerActionException
                     {
                          // The acting employee id and user name are read once and reused for
                          // every job in the loop.
                          String empID = SecurityServerActionManager.getInstance().getUserBySelf().getRefId();
                          String userName = ClientContext.getUserName();
                          for(JobReviewVO job : objects)
                          {
                               String jobID = job.getJobID();
                               String comments = M2Util.getString("JobOverdueReviewUI.ManuallyFinishedBy" , userName);
                               // Whether the finish counts as a single task depends on both the
                               // job's work center and the acting employee, so it is looked up per
                               // job.
                               boolean isSingleTask = SchUtil.isSingleTask(job.getWorkCenterID() , empID) ;
                               // Each job is finished as the current employee with the literal
                               // state RUN, two zero amounts and a localized comment naming the
                               // user.
                               SchUtil.finishJob(jobID , empID ,"RUN" , BigDecimal.ZERO , BigDecimal.ZERO , comments , isSingleTask);
                               // Set after each finished job, so the close warning still applies
                               // if a later job's call throws partway through the loop.
                               needRefreshParent = true;
                          }
                          return null;
                     }
                     public void actionPerformed(Object vo)throws Exception
                     {
                           needRefreshParent = true;
                           refresh() ;
                     }
               };
               thread.execute();
          }
      }
      
      private void moveJobs(final boolean today)
      {
          HyperElementTable table = (HyperElementTable) getTable();
          @SuppressWarnings("unchecked")
          Collection<JobReviewVO> objects = new ArrayList<JobReviewVO>(table.getSelectedObjects());
          if(objects != null && objects.size() > 0)
          {
               AbstractDetailThread thread = new AbstractDetailThread(this)
               {
                     public Object queryFromServer() throws ServerActionException
                     {
                          String userName = ClientContext.getUserName();
                          // The current time is taken once, so every moved job's comment carries
                          // the same date string and user name, for both the today and the
                          // tomorrow move.
                          Date newDate = BB2TimeFactory.getBB2Time();
                          for(JobReviewVO job : objects)
                          {
                               String jobID = job.getJobID();
                               String[] args = {SchUtil.getDateString(newDate) , userName};
                               String comments = M2Util.getString("JobOverdueReviewUI.ManuallyMovedBy" , args);
                               if(today)
                                 SchUtil.moveJobToToday(jobID , comments);
                               else
                                 SchUtil.moveJobToTomorrow(jobID , comments);
                          }
                          return null;
                     }
                     public void actionPerformed(Object vo)throws Exception
                     {
                           // Unlike finishJobs, the flag is set only here, after the whole loop
                           // has run.
                           needRefreshParent = true;
                           refresh() ;
                     }
               };
               thread.execute();
          }
      }
}
