package evrilio.foxta.gui;

import org.jvnet.lafwidget.tabbed.TabPreviewPainter;

/**
 * Tab preview painter that shows no preview of the tabs.
 */
public class NullTabPreviewPainter extends TabPreviewPainter {
}
