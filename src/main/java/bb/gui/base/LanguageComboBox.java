/*
 * Offers two locales as items, each rendered by its language name written in that same language;
 * setSelectedLocal maps any locale onto one of the two, and getSelectedLocale always returns a
 * Locale.
 */
package bb.gui.base;

import bb.gui.ClientConst;

import java.awt.Component;
import java.util.Locale;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * The languages a report can be written in (English, Chinese), each shown in its own language.
 */
public class LanguageComboBox extends JComboBox {

	private static final long serialVersionUID = 1L;

	public LanguageComboBox() {
		// The items are the Locale objects themselves, so getSelectedLocale can cast the selection
		// directly.
		addItem(ClientConst.DEFAULT_LOCALE);
		addItem(ClientConst.CHINESE_LOCALE);
		setRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = 1L;

			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				if (value instanceof Locale) {
					setText(((Locale) value).getDisplayLanguage((Locale) value));
				}
				return this;
			}
		});
	}

	/** Selects the language of the locale; another language selects English. */
	public void setSelectedLocal(Locale locale) {
		// Only the language is compared, so a Chinese locale with any country still selects the
		// Chinese item; null selects the default.
		if (locale != null && locale.getLanguage().equals(ClientConst.CHINESE_LOCALE.getLanguage())) {
			setSelectedItem(ClientConst.CHINESE_LOCALE);
		} else {
			setSelectedItem(ClientConst.DEFAULT_LOCALE);
		}
	}

	public Locale getSelectedLocale() {
		Object item = getSelectedItem();
		// Falls back to the default when nothing is selected.
		return item instanceof Locale ? (Locale) item : ClientConst.DEFAULT_LOCALE;
	}
}
