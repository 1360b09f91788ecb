/*
 * A popup button whose menu holds one checkbox per part category fetched from the warehouse server
 * at construction. Below the checkboxes sits a row with a "..." button that opens a category
 * search picker and an OK button that hides the popup. Each checkbox's name carries its category
 * id. getSelectedId collects the ticked ids in fetch order, and getValue joins them with
 * semicolons. setValue ticks boxes whose names match semicolon-separated ids, ignoring case. It
 * only adds ticks and never clears existing ones.
 */
package bb.gui.ware.physicalInventory.cyclecountwithmulti;

import bb.common.PartCategoryVO;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.server.WarehouseServerActionManager;
import bb.gui.swing.HomePageBrowsePane;
import bb.gui.swing.JPopupButton;
import bb.gui.swing.OKWithoutCloseButton;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * 部件与部件分类关系表中部件分类选择框
 *
 */
public class PartCategoryPickPane extends JPopupButton implements HomePageBrowsePane{

    /**
     * Checkboxes in the order the server returned the categories; getSelectedId and getValue
     * report ids in this same order.
     */
    ArrayList<JCheckBox> items = new ArrayList<JCheckBox>();
    
    public PartCategoryPickPane() {
        init();
    }

    /**
     * 部件与部件分类关系表中部件分类选择框初始化
     */
    private void init(){
        try {
            Collection<PartCategoryVO> result = null;
            // Offset 0 with Integer.MAX_VALUE as the page size makes this one call return the
            // whole result instead of a single page.
            result = WarehouseServerActionManager.getInstance().findPartCategoryByPartCategory(null,0, Integer.MAX_VALUE);
            if(result != null && !result.isEmpty()){
                for (PartCategoryVO vo : result) {
                    JCheckBox item = new JCheckBox(vo.getId());
                    // The name holds the id so that getSelectedId and setValue match boxes by name
                    // rather than by label text.
                    item.setName(vo.getId());
                    getPopupMenu().add(item);
                    items.add(item);
                }
            }
        } catch (ServerActionException e) {
            // On a server failure the error is shown and construction goes on, so the popup then
            // holds only the button row.
            ClientUtil.showException(e);
        }
        OKWithoutCloseButton okItem = new OKWithoutCloseButton();
        JPanel okPane = new JPanel(new BorderLayout());
        okPane.add(okItem, BorderLayout.EAST);
        // A search of the categories (PartCategoryTarget) ticks the one picked.
        javax.swing.JButton pickItem = new javax.swing.JButton("...");
        okPane.add(pickItem, BorderLayout.WEST);
        pickItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                bb.gui.swing.picker.PickerUI ui = new bb.gui.swing.picker.PickerUI(
                        ClientUtil.getWindowForComponent(PartCategoryPickPane.this), new PartCategoryTarget(), false);
                ui.setVisible(true);
                // When the picker closes without a PartCategoryVO, including a null selection,
                // nothing is ticked.
                if (ui.getSelectedObject() instanceof PartCategoryVO) {
                    // Routed through setValue, so the picked category is ticked in addition to any
                    // boxes already ticked.
                    setValue(((PartCategoryVO) ui.getSelectedObject()).getId());
                }
            }
        });
        getPopupMenu().add(okPane);
        okItem.addActionListener(new ActionListener() {
            
            @Override
            public void actionPerformed(ActionEvent e) {
                getPopupMenu().setVisible(false);
            }
        });

        setText(" ");
    }

    /**
     * 取得选择的ID
     * @return 选择的ID
     */
    public String[] getSelectedId(){
        int count = items.size();
        ArrayList<String> ids = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            JCheckBox item = items.get(i);
            if(item.isSelected()){
                ids.add(item.getName());
            }
        }
        int length = ids.size();
        // With nothing ticked, a zero-length array is returned rather than null.
        if(length == 0){
           return new String[0]; 
        }
        String[] idArray = new String[length];
        for (int i = 0; i < length; i++) {
            idArray[i] = ids.get(i);
        }
        return idArray;
    }
    
    /* (non-Javadoc)
     * @see bb.gui.swing.HomePageBrowsePane#getValue()
     */
    @Override
    public Object getValue() {
        String[] values = getSelectedId();
        String result="";
        for (String value : values) {
            result=result+value+";";
        }
        // Example: ticked ids A and B build "A;B;", which is trimmed to "A;B". With none ticked,
        // the result stays "".
        if(result.endsWith(";")){
            result=result.substring(0,result.length()-1);
        }
        return result;
    }

    /* (non-Javadoc)
     * @see bb.gui.swing.HomePageBrowsePane#setValue(java.lang.Object)
     */
    @Override
    public void setValue(Object value) {
        // The value must be a String. Example: "a;B" ticks the boxes named "A" and "b", because
        // matching ignores case.
        String partCategory = (String) value;
        String[] ids = partCategory.split(";");
        int count = ids.length;
        for (int i = 0; i < count; i++) {
            for (JCheckBox item : items) {
                if(item.getName().equalsIgnoreCase(ids[i])){
                    item.setSelected(true);
                }
            }
        }
    }
}
