/*
 * Stand-in for an outside library (the twaver diagram toolkit): written from this client's calls
 * only, on plain Swing.
 */
package twaver;

import java.util.ArrayList;
import java.util.List;

/**
 * The layers of a box in drawing order: the first layer is drawn first and so lies beneath the
 * others. Elements whose layer id is not registered belong to the default layer, which is first
 * until a layer is moved before it. An added layer goes last; as with TDataBox.moveToTop for
 * elements, moveToTop puts a layer first (drawn beneath the others) and moveToBottom puts it last
 * (drawn above them): the worksheets move their day layer to the top and their job and link
 * layers to the bottom, and draw the jobs over the days.
 */
public class LayerModel {
	private final TDataBox box;
	private final Layer defaultLayer = new Layer(null);
	private final List<Layer> layers = new ArrayList<Layer>();

	LayerModel(TDataBox box) {
		this.box = box;
		layers.add(defaultLayer);
	}

	public void addLayer(Layer layer) {
		if (getLayerByID(layer.getID()) == null) {
			layers.add(layer);
			changed();
		}
	}

	public Layer getLayerByID(Object id) {
		for (Layer l : layers) {
			if (l.getID() == null ? id == null : l.getID().equals(id)) {
				return l;
			}
		}
		return null;
	}

	public void moveToTop(Layer layer) {
		if (layers.remove(layer)) {
			layers.add(0, layer);
			changed();
		}
	}

	public void moveToBottom(Layer layer) {
		if (layers.remove(layer)) {
			layers.add(layer);
			changed();
		}
	}

	/** The drawing rank of a layer id (ids not registered rank as the default layer). */
	public int indexOf(Object layerID) {
		Layer l = layerID == null ? null : getLayerByID(layerID);
		return layers.indexOf(l == null ? defaultLayer : l);
	}

	public boolean isVisible(Object layerID) {
		Layer l = layerID == null ? null : getLayerByID(layerID);
		return l == null || l.isVisible();
	}

	private void changed() {
		box.fireBoxChange("layers");
	}
}
