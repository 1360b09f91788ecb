/*
 * Single-selection list of the work centers returned by TimeCardUtil.findMyWorkCenters. Each entry
 * is a ResizableNode that carries the work center object and shows a bold id above its description
 * next to a work center icon. The renderer pads each row and tints alternate unselected rows.
 */
package bb.app.m2.timecard;

import bb.gui.ClientUtil;
import bb.gui.ServerActionException;

import free.FreeUtil;

import java.awt.Component;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.ListSelectionModel;

import twaver.Element;
import twaver.ResizableNode;
import twaver.list.TList;
import twaver.list.TListCellRenderer;

public class WorkCenterList extends TList {

    public WorkCenterList() {
        super();
        setSelectionBackground(FreeUtil.OUTLOOK_LIST_SELECTED_COLOR);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        TListCellRenderer renderer = new TListCellRenderer(this) {

            @Override
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                setBorder(BorderFactory.createEmptyBorder(20, 40, 20, 20));
                // Odd indexes, that is the second, fourth and later rows, get the stripe color
                // unless they are selected.
                if (isSelected == false && index % 2 == 1) {
                    setBackground(TimeCardUtil.INTERVAL_COLOR);
                }
                return this;
            }
        };

        setCellRenderer(renderer);
    }

    public void loadData() {
        try {
            // Clearing first makes a reload replace the entries instead of appending a second
            // copy.
            getDataBox().clear();
            Object vo = queryServer();
            // A result that is not a Collection leaves the list empty.
            if (vo instanceof Collection) {
                Collection items = (Collection) vo;
                for (Object item : items) {
                    ResizableNode node = new ResizableNode();
                    node.setUserObject(item);
                    processElement(node, item);
                    getDataBox().addElement(node);
                }
            }
        } catch (Exception ex) {
            ClientUtil.showException(this, ex);
        }
    }

    private Object queryServer() throws ServerActionException {
        return TimeCardUtil.findMyWorkCenters();
    }

    private void processElement(Element element, Object vo) throws Exception {
        WorkCenterBasicVO item = (WorkCenterBasicVO) vo;

        element.setIcon(TimeCardUtil.getImageUrl("wc.png"));

        String name = "<html><b>" + item.getID() + "</b>";
        name += "<br>" + item.getDescription();
        element.setName(name);
    }
}
