/*
 * Client-side helpers for the new timecard screens: lazily cached lists of all employee cards and
 * all work centers, saved employee and work-center selections kept as client properties, and an
 * Esc binding that hides a dialog. Both caches are static, so every caller shares them until
 * clearCache empties them. The constructor registers this class and the clearCache method name
 * with CacheManager. Selections are saved as raw strings and only parsed into upper-cased sets
 * when read back.
 */
package bb.app.m2.timecard;

import bb.app.m2.sch.SchUtil;
import bb.common.EmployeeCardVO;
import bb.common.WorkCenterVO;
import bb.gui.CacheManager;
import bb.gui.ClientUtil;
import bb.gui.FontStyle;
import bb.gui.ServerActionException;
import bb.gui.server.ManServerActionManager;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Collection;
import java.util.HashSet;

import javax.swing.AbstractAction;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

public class NewUtil {
  /**
   * Each construction registers again, but the cached lists live in static fields and do not
   * belong to any instance.
   */
  public NewUtil() {
  CacheManager.registerCache(NewUtil.class, "clearCache");
  }

  /**
   * Computed once at class load by scaling the default button font to the large size from
   * FontStyle.
   */
  public static final Font LARGE_FONT = new JButton().getFont().deriveFont((float) FontStyle.DEFAULT_LARGE_FONT_SIZE);


  private static final String EMPLOYEE_SELECTION_KEY = "new_timecard_employee_selection";
  private static final String WORKCENTER_SELECTION_KEY = "new_timecard_workcenter_selection";

  private static Collection<EmployeeCardVO> cachedAllEmployees = null;
  private static Collection<WorkCenterVO> cachedAllWorkCenters = null;

  public static void clearCache() {
    cachedAllEmployees = null;
    cachedAllWorkCenters = null;
  }

  public static Collection<EmployeeCardVO> findAllEmployees() throws ServerActionException {
    // The server is queried only while the field is null. A null result is therefore fetched again
    // on the next call, and a ServerActionException leaves the cache empty.
    if (cachedAllEmployees == null) {
      cachedAllEmployees = SchUtil.findAllEmployeeCards();
    }
    return cachedAllEmployees;
  }

  public static Collection<WorkCenterVO> findAllWorkCenters() throws ServerActionException {
    if (cachedAllWorkCenters == null) {
      // The query passes an empty work-center number with the bounds 0 and Integer.MAX_VALUE, and
      // its result is reused by every later call until clearCache.
      cachedAllWorkCenters = ManServerActionManager.getInstance().findWorkCenterByWcNumber("", 0, Integer.MAX_VALUE);
    }
    return cachedAllWorkCenters;
  }

  // the stored value is a '|'-separated list; entries are trimmed and upper-cased
  public static HashSet<String> readSelectedEmployees() {
    HashSet<String> selectedEmployees = new HashSet<String>();
    String value = ClientUtil.readClientProperty(EMPLOYEE_SELECTION_KEY);
    if (value != null) {
    	String[] employees = value.split("\\|");
    	for (String employee : employees) {
    		// Blank pieces are skipped and duplicates collapse in the set; for example "a| |A|b"
    		// yields {A, B}.
    		if (employee != null && (employee.trim().isEmpty() == false )) {
    			selectedEmployees.add(employee.trim().toUpperCase());
    		}
    	}
    }
    return selectedEmployees;
  }


  public static void saveSelectedEmployees(String value) {
  	// Null is saved as an empty string, which reads back as an empty set. The value is stored
  	// exactly as given, without trimming or upper-casing.
  	if (value == null) {
  		value = "";
  	}
  	ClientUtil.saveClientProperty(EMPLOYEE_SELECTION_KEY, value);
  }

  // the stored value is a '|'-separated list; entries are trimmed and upper-cased
  public static HashSet<String> readSelectedWorkCenters() {
    HashSet<String> selectedWorkCenters = new HashSet<String>();
    String value = ClientUtil.readClientProperty(WORKCENTER_SELECTION_KEY);
    if (value != null) {
    	String[] workcenters = value.split("\\|");
    	for (String workcenter : workcenters) {
    		if (workcenter != null && (workcenter.trim().isEmpty() == false )) {
    			selectedWorkCenters.add(workcenter.trim().toUpperCase());
    		}
    	}
    }
    return selectedWorkCenters;
  }


  public static void saveSelectedWorkCenters(String value) {
  	// Same rules as saveSelectedEmployees, under the work-center key.
  	if (value == null) {
  		value = "";
  	}
  	ClientUtil.saveClientProperty(WORKCENTER_SELECTION_KEY, value);
  }

  public static void setupEscKey(final JDialog dialog) {
    final String ESC_ACTION_KEY = "ESC_ACTION_KEY";
    int noModifiers = 0;
    // The false flag fires the binding on key press rather than on release.
    KeyStroke escKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, noModifiers, false);
    // WHEN_IN_FOCUSED_WINDOW makes Esc work whichever component inside the dialog holds focus.
    InputMap inputMap = dialog.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
    inputMap.put(escKey, ESC_ACTION_KEY);
    AbstractAction escAction = new AbstractAction() {
  		public void actionPerformed(ActionEvent e) {
  			// Only hides the dialog without disposing it, so it can be shown again with its state
  			// intact.
  			dialog.setVisible(false);
  		}
    };
    dialog.getRootPane().getActionMap().put(ESC_ACTION_KEY, escAction);
  }
}
