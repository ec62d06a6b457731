/*
 * Stores one sheet's page setup: orientation, paper size, margins, resolution, page order, fit
 * mode, centering, first page number, background, and header and footer heights, each with a
 * default. writeXML() writes a ReportSettings element with only the attributes that differ from
 * those defaults. It adds PaperSize, Margin and Background child elements only when those values
 * are not the defaults. readXML() applies only the values present in the XML, so anything missing
 * keeps whatever the object already holds. For that reason, a fresh instance's field defaults must
 * match the constants that writeXML() compares against. clone() gives the copy its own paper size,
 * margin and background.
 */
package com.fr.report;

import com.fr.base.XMLable;
import com.fr.base.background.Background;
import com.fr.base.background.ColorBackground;
import com.fr.base.xml.BaseXMLUtils;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;

import java.awt.Color;
import java.io.Serializable;

/**
 * 存储单个Sheet设置的类.
 *
 */
public class ReportSettings implements XMLable, Cloneable, Serializable {
	public static final String XML_TAG = "ReportSettings";
	/**
	 * Default 0. writeXML() omits the attribute while the value is 0.
	 */
	private int orientation = 0;
	/**
	 * writeXML() compares this object with PaperSize.PAPERSIZE_A4, not with a new PaperSize(), to
	 * decide whether to write it.
	 */
	private PaperSize paperSize = new PaperSize();
	private boolean lonelyPage =false;
	/**
	 * These four literals must stay in step with the ones writeXML() tests: top 0.27, left 0.75,
	 * bottom 0.27, right 0.75. If they differ, a default margin is written out, or a non-default
	 * one is omitted and read back as this value.
	 */
	private Margin margin = new Margin(0.27, 0.75, 0.27, 0.75);
	/**
	 * Default 96. writeXML() omits the attribute while the value is 96.
	 */
	private int resolution = 96;
	private int pageOrder = 0; // 是否从左到右
	/**
	 * Default 1. readXML() also accepts the boolean attribute shrinkToFit and maps it to 1 or 0.
	 */
	private int shrinkToFitMode = 1; // 是否自适应页面
	private boolean isHorizontalCenterOnPage = false; // 是否水平居中
	private boolean isVerticalCenterOnPage = false; // 是否垂直居中
	private int firstPageNumber = 1;
	/**
	 * writeXML() skips the Background element while the background equals a white ColorBackground.
	 */
	private Background background = ColorBackground.getInstance(Color.white);
	private boolean isPreviewBackground = true;         //预览背景
	private boolean isPrintBackground = true;         //打印背景
	/**
	 * Header and footer heights default to 0 and are written only when non-zero.
	 */
	private double headerHeight = 0;                    //页眉高度
	private double footerHeight = 0;                    //页脚高度

	/**
	 * 默认构造函数
	 */
	public ReportSettings() {
	}

	/**
	 * 是否为独立打印
	 * @return 是否独立打印
	 */
	public boolean isLonelyPage() {
		return lonelyPage;
	}

	/**
	 * 设置独立打印
	 * @param isLonelyPage 是否独立打印
	 */
	public void setLonelyPage(boolean isLonelyPage) {
		this.lonelyPage = isLonelyPage;
	}
	
	/**
	 * 得到打印的方向
	 * @return int 打印方向
	 *
	 *
	 */
	public int getOrientation() {
		return orientation;
	}
	
	/**
	 * 设置打印的方向
	 * @param orientation 传入打印方向
	 *
	 */
	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}
	
	/**
	 * 得到打印页纸张大小,单位英寸
	 * @return PaperSize 传出纸张大小
	 *
	 */
	public PaperSize getPaperSize() {
		// Returns the stored object itself. readXML() changes width and height on it directly, so
		// any holder of this reference sees those changes.
		return paperSize;
	}
	
	/**
	 * 设置打印页纸张大小,单位英寸
	 * @param paperSize 传入纸张大小
	 *
	 */
	public void setPaperSize(PaperSize paperSize) {
		// Stores the given object without copying it. If null is passed, writeXML() omits the
		// PaperSize element, and a later PaperSize tag in readXML() creates a new PaperSize.
		this.paperSize = paperSize;
	}
	
	/**
	 * 获得页边距
	 * @return Margin 传出页边距
	 *
	 */
	public Margin getMargin() {
		return margin;
	}
	
	/**
	 * 设置页边距
	 * @param margin 传入页边距
	 *
	 */
	public void setMargin(Margin margin) {
		this.margin = margin;
	}
	
	/**
	 * 获得打印分辨率
	 * @return int 传出分辨率
	 *
	 *
	 */
	public int getResolution() {
		return resolution;
	}
	
	/**
	 * 设置打印分辨率
	 * @param resolution 传入打印分辨率
	 *
	 *
	 */
	public void setResolution(int resolution) {
		this.resolution = resolution;
	}
	
	/**
	 * 页面打印顺序，先从上到下还是先从左到右
	 * @return 先从上向下还是先从左向右
	 * 
	 * 
	 */	
	public int getPageOrder() {
		return pageOrder;
	}
	
	/**
	 * 先从上到下还是先从左到右
	 * @param pageOrder 是先从上到下还是先从左到右
	 *
	 *
	 */
	public void setPageOrder(int pageOrder) {
		this.pageOrder = pageOrder;
	}
	
	/**
	 * 是否自适应页面
	 * @return int 返回类型
	 */
	public int getShrinkToFitMode() {
		return shrinkToFitMode;
	}
	
	/**
	 * 设置是否自适应页面
	 * @param shrinkToFit 是否自适应页面
	 */
	public void setShrinkToFitMode(int shrinkToFit) {
		this.shrinkToFitMode = shrinkToFit;
	}	
	
	/**
	 * 是否水平居中
	 * @return boolean 传出是否水平居中
	 *
	 */
	public boolean isHorizontalCenterOnPage() {
		return isHorizontalCenterOnPage;
	}
	
	/**
	 * 设置是否水平居中
	 * @param isHorizontalCenterOnPage  传入是否水平居中
	 *
	 */
	public void setHorizontalCenterOnPage(boolean isHorizontalCenterOnPage) {
		this.isHorizontalCenterOnPage = isHorizontalCenterOnPage;
	}
	
	/**
	 * 是否垂直居中
	 * @return 传出是否垂直居中
	 *
	 */
	public boolean isVerticalCenterOnPage() {
		return isVerticalCenterOnPage;
	}
	
	/**
	 * 设置垂直居中
	 * @param isVerticalCenterOnPage  传入设置垂直居中
	 *
	 */
	public void setVerticalCenterOnPage(boolean isVerticalCenterOnPage) {
		this.isVerticalCenterOnPage = isVerticalCenterOnPage;
	}
	
	/**
	 * 首页页号.
	 * @return int 传出首页页号
	 *
	 */
	public int getFirstPageNumber() {
		return firstPageNumber;
	}
	
	/**
	 * 设置首页页号
	 * @param firstPageNumber  传入首页页号
	 *
	 */
	public void setFirstPageNumber(int firstPageNumber) {
		this.firstPageNumber = firstPageNumber;
	}
	
	/**
	 * 得到Sheet的背景
	 * @return Background 传出背景
	 *
	 */
	public Background getBackground() {
		return background;
	}
	
	/**
	 * 设置Sheet的背景
	 * @param background  传入背景
	 *
	 */
	public void setBackground(Background background) {
		this.background = background;
	}

	/**
	 * 获得是否显示预览背景.
	 *
	 * @return 传出是否显示预览背景
	 */
	public boolean isPreviewBackground() {
		return isPreviewBackground;
	}

	/**
	 * 设置是否显示预览背景.
	 * @param isPreviewBackground 是否显示预览背景
	 */
	public void setPreviewBackground(boolean isPreviewBackground) {
		this.isPreviewBackground = isPreviewBackground;
	}

	/**
	 * 获得是否打印背景.
	 *
	 * @return 传出是否打印背景
	 */
	public boolean isPrintBackground() {
		return isPrintBackground;
	}

	/**
	 * 设置是否打印背景.
	 * @param isPrintBackground 是否打印背景
	 */
	public void setPrintBackground(boolean isPrintBackground) {
		this.isPrintBackground = isPrintBackground;
	}

	/**
	 * 获得页眉高度
	 */
	public double getHeaderHeight() {
		return headerHeight;
	}

	/**
	 * 设置页眉高度
	 * @param headerHeight 传入页眉高度
	 */
	public void setHeaderHeight(double headerHeight) {
		this.headerHeight = headerHeight;
	}

	/**
	 * 获得页脚高度
	 */
	public double getFooterHeight() {
		return footerHeight;
	}

	/**
	 * 设置页脚高度
	 * @param footerHeight 传入页脚高度
	 */
	public void setFooterHeight(double footerHeight) {
		this.footerHeight = footerHeight;
	}


	/**
	 * 读取Sheet设置的XML内容
	 *
	 * @param reader XML读取器
	 * 
	 *
	 */
	public void readXML(XMLableReader reader) {
		// Attribute pass. Integer.parseInt and Double.parseDouble throw NumberFormatException on
		// text that is not a number. Boolean.valueOf returns true only for "true", ignoring case,
		// and false for any other text.
		if (reader.isAttr()) {
			String attrValue;
			if ((attrValue = reader.getAttr("firstPageNumber")) != null) {
				setFirstPageNumber(Integer.parseInt(attrValue));
			}
			
			if ((attrValue = reader.getAttr("orientation")) != null) {
				setOrientation(Integer.parseInt(attrValue));
			}
			
			if ((attrValue = reader.getAttr("resolution")) != null) {
				setResolution(Integer.parseInt(attrValue));
			}
			
			if ((attrValue = reader.getAttr("pageOrder")) != null) {
				setPageOrder(Integer.parseInt(attrValue));
			}
			
			if ((attrValue = reader.getAttr("shrinkToFit")) != null) {
				// Maps the boolean shrinkToFit attribute to mode 1 for true and 0 for false. It is
				// checked before shrinkToFitMode, so when both are present the numeric one wins.
				// For example, shrinkToFit="true" with shrinkToFitMode="2" leaves the mode at 2.
				setShrinkToFitMode(Boolean.valueOf(attrValue).booleanValue() ? 1 : 0);
			}

			if ((attrValue = reader.getAttr("shrinkToFitMode")) != null) {
				setShrinkToFitMode(Integer.parseInt(attrValue));
			}
			
			if ((attrValue = reader.getAttr("isLonelyPage")) != null) {
				setLonelyPage(Boolean.valueOf(attrValue).booleanValue());
			}
			
			if ((attrValue = reader.getAttr("isHorizontalCenterOnPage")) != null) {
				setHorizontalCenterOnPage(Boolean.valueOf(attrValue).booleanValue());
			}
			
			if ((attrValue = reader.getAttr("isVerticalCenterOnPage")) != null) {
				setVerticalCenterOnPage(Boolean.valueOf(attrValue).booleanValue());
			}
			
			if ((attrValue = reader.getAttr("firstPageNumber")) != null) {
				setFirstPageNumber(Integer.parseInt(attrValue));
			}

			if ((attrValue = reader.getAttr("headerHeight")) != null) {
				setHeaderHeight(Double.parseDouble(attrValue));
			}

			if ((attrValue = reader.getAttr("footerHeight")) != null) {
				setFooterHeight(Double.parseDouble(attrValue));
			}

			if ((attrValue = reader.getAttr("previewBackground")) != null) {
				setPreviewBackground(Boolean.valueOf(attrValue).booleanValue());
			}

			if ((attrValue = reader.getAttr("printBackground")) != null) {
				setPrintBackground(Boolean.valueOf(attrValue).booleanValue());
			}
			
		}
		// Child pass. Tag names are matched exactly, including case, and any other child tag is
		// ignored.
		if (reader.isChildNode()) {
			String tagName = reader.getTagName();

			String attrValue;

			if (tagName.equals("PaperSize")) {

				PaperSize paperSize = getPaperSize();
				// Creates a PaperSize only when none is set. Otherwise it updates the existing
				// one, so a missing width or height attribute keeps the current value.
				if (paperSize == null) {
					paperSize = new PaperSize();
					setPaperSize(paperSize);
				}
				if ((attrValue = reader.getAttr("width")) != null) {
					paperSize.setWidth(Double.parseDouble(attrValue));
				}
				if ((attrValue = reader.getAttr("height")) != null) {
					paperSize.setHeight(Double.parseDouble(attrValue));
				}

			} else if (tagName.equals("Margin")) {

				Margin margin = getMargin();
				// Works like PaperSize. Each of the four margin sides changes only if its
				// attribute is present.
				if (margin == null) {
					margin = new Margin();
					setMargin(margin);
				}

				if ((attrValue = reader.getAttr("top")) != null) {
					margin.setTop(Double.parseDouble(attrValue));
				}
				if ((attrValue = reader.getAttr("left")) != null) {
					margin.setLeft(Double.parseDouble(attrValue));
				}
				if ((attrValue = reader.getAttr("bottom")) != null) {
					margin.setBottom(Double.parseDouble(attrValue));
				}
				if ((attrValue = reader.getAttr("right")) != null) {
					margin.setRight(Double.parseDouble(attrValue));
				}

			} else if (tagName.equals("Background")) {
				// Parsing of the background is handed to BaseXMLUtils.readBackground(), which
				// replaces the current background outright.
				setBackground(BaseXMLUtils.readBackground(reader));
			}
		}
	}

	/**
	 * 输出sheet设置到XML
	 *
	 * @param writer 输出流
	 * 
	 *
	 */
	public void writeXML(XMLPrintWriter writer) {
		writer.startTAG(XML_TAG);
		
		if (getFirstPageNumber() != 1) {
			writer.attr("firstPageNumber", getFirstPageNumber());
		}
		
		if (getOrientation() != 0) {
			writer.attr("orientation", getOrientation());
		}
		
		if (getResolution() != 96) {
			writer.attr("resolution", getResolution());
		}
		
		if (getPageOrder() != 0) {
			writer.attr("pageOrder", getPageOrder());
		}
		
		// Reads the field directly. The value is the same one getShrinkToFitMode() returns.
		if (shrinkToFitMode != 1) {
			writer.attr("shrinkToFitMode", getShrinkToFitMode());
		}

		// These three booleans default to false and are written only when true.
		if (isLonelyPage()) {
			writer.attr("isLonelyPage", isLonelyPage());
		}
		
		if (isHorizontalCenterOnPage()) {
			writer.attr("isHorizontalCenterOnPage", isHorizontalCenterOnPage());
		}
		
		if (isVerticalCenterOnPage()) {
			writer.attr("isVerticalCenterOnPage", isVerticalCenterOnPage());
		}

		if (getHeaderHeight() != 0) {
			writer.attr("headerHeight", getHeaderHeight());
		}

		if (getFooterHeight() != 0) {
			writer.attr("footerHeight", getFooterHeight());
		}

		// The two background flags default to true, so they are written only when false.
		if (!isPreviewBackground()) {
			writer.attr("previewBackground", isPreviewBackground());
		}
		if (!isPrintBackground()) {
			writer.attr("printBackground", isPrintBackground());
		}
		
		PaperSize paperSize = getPaperSize();
		// A null paper size is written as no element. On reading, that leaves the default
		// PaperSize in place.
		if (paperSize != null && !paperSize.equals(PaperSize.PAPERSIZE_A4)) {
			writer.startTAG("PaperSize")
				  .attr("width", paperSize.getWidth())
				  .attr("height", paperSize.getHeight())
				  .end();
		}

		Margin margin = getMargin();
		// The check uses exact double comparison with the default literals. For example, top 0.5
		// with the other sides at their defaults writes all four attributes.
		if (margin != null && (margin.getTop() != 0.27 || margin.getLeft() != 0.75 || 
				margin.getBottom() != 0.27 || margin.getRight() != 0.75)) {
			writer.startTAG("Margin")
				  .attr("top", margin.getTop())
				  .attr("left", margin.getLeft())
				  .attr("bottom", margin.getBottom())
				  .attr("right", margin.getRight())
				  .end();
		}

		Background background = getBackground();
		// equals() is called on the white instance, so a null background is not treated as the
		// default and is passed to writeBackground().
		if (!ColorBackground.getInstance(Color.white).equals(background)) {
			BaseXMLUtils.writeBackground(writer, background);
		}

		// Closes the ReportSettings element opened by startTAG(XML_TAG).
		writer.end();
	}

	/**
	 * 克隆
	 *
	 * @return 传出克隆的对象
	 * @throws CloneNotSupportedException 不支持克隆异常
	 *
	 */
	public Object clone() throws CloneNotSupportedException {
		// super.clone() copies every primitive field and shares the references. The following
		// lines replace the references so the copy does not share them.
		ReportSettings rs = (ReportSettings) super.clone();

		// Paper size and margin are cloned without a null check, so both must be non-null here.
		// Only the background is checked for null.
		rs.setPaperSize((PaperSize) getPaperSize().clone());
		rs.setMargin((Margin) getMargin().clone());
		if (getBackground() != null) {
			rs.setBackground((Background) getBackground().clone());
		} else {
			rs.setBackground(null);
		}
		return rs;
	}
}
