/*
 * Reads one chart substream from a RecordReader into a chart model, style data, page setup and
 * layout fields, then writes that model as DrawingML chart elements into a DOM document. readFrom
 * must run before writeChart: it fills chartData, seriesData and pointIndexMap, which writeChart
 * and its helpers writeLegend, writeDataLabels and writeDataRange all read. pointIndexMap keys
 * each chart type by its position across the series groups and lists the seriesList indices drawn
 * with that type. writeChart walks that map to emit one chart-type element per key with its c:ser
 * children, then the axes, legend and chart-space shape properties. Data ranges become formula
 * references with an optional point cache, or literal point lists when a range has no formula but
 * cached points were found.
 */
package com.quaviza.chart.xml;

import com.quaviza.h.cache.Record;
import com.quaviza.h.cache.RecordReader;
import com.quaviza.worksheet.PageMargins;
import com.quaviza.biff.chart.AxisFormat;
import com.quaviza.biff.chart.BarChart;
import com.quaviza.biff.chart.BubbleChartOptions;
import com.quaviza.biff.chart.ChartHeader;
import com.quaviza.biff.chart.ChartLayout;
import com.quaviza.chart.xml.biff.ChartOptions;
import com.quaviza.biff.chart.ChartRecord;
import com.quaviza.biff.chart.ChartTextBlocksRecord;
import com.quaviza.biff.chart.ValueRangeRecord;
import com.quaviza.biff.chart.ChartView3D;
import com.quaviza.biff.chart.DataLabelOptions;
import com.quaviza.biff.chart.ChartFlagsRecord;
import com.quaviza.biff.chart.DataPointList;
import com.quaviza.biff.chart.DataPointMarker;
import com.quaviza.biff.chart.DataLinkRecord;
import com.quaviza.biff.chart.DataTable;
import com.quaviza.biff.chart.ChartMarker;
import com.quaviza.biff.chart.LegendRecord;
import com.quaviza.biff.chart.PieDataLabels;
import com.quaviza.biff.chart.OfPieChartRecord;
import com.quaviza.chart.xml.biff.PointLabelRecord;
import com.quaviza.biff.chart.SeriesFormat;
import com.quaviza.biff.chart.SeriesIdRecord;
import com.quaviza.biff.chart.CategoryTextRecord;
import com.quaviza.biff.chart.TrendLine;
import com.quaviza.biff.chart.ChartShape;
import com.quaviza.formula.ptg.CellAddress;
import com.quaviza.cell.edit.AxisGroup;
import com.quaviza.cell.edit.AxisSet;
import com.quaviza.chart.xml.model.ChartBlock;
import com.quaviza.chart.xml.model.ChartDataSource;
import com.quaviza.cell.edit.ChartExtension;
import com.quaviza.cell.edit.ChartModel;
import com.quaviza.cell.edit.ChartSeries;
import com.quaviza.cell.edit.ChartStyleData;
import com.quaviza.cell.edit.ChartTypeSeries;
import com.quaviza.cell.edit.DataPointFormat;
import com.quaviza.chart.xml.model.ExtendedRecordBlock;
import com.quaviza.cell.edit.LegendEntryRef;
import com.quaviza.cell.edit.LegendSettings;
import com.quaviza.chart.xml.model.PageSetupBlock;
import com.quaviza.chart.xml.model.RecordBlock;
import com.quaviza.cell.edit.SeriesGroup;
import com.quaviza.chart.axis.NumberUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * pageSetup, assigned in readFrom, is not declared in this class, so it is a field inherited from
 * ChartWriterBase, which also receives the constructor's otag.
 */
public class ChartXmlWriter extends ChartWriterBase
{
   /**
    * Holds the cindex given to the constructor; -1 is only the initializer value.
    */
   private int chartIndex = -1;
   /**
    * Parsed from a 0x862 record when readFrom meets one; otherwise stays null.
    */
   private CategoryTextRecord extensionRecord;
   /**
    * Parsed from a 0x1001 record in readFrom.
    */
   private ChartShape unitsRecord;
   /**
    * Parsed from a 0x33 record in readFrom.
    */
   private ChartLayout layoutInfo;
   /**
    * Null until readFrom meets a 0x1002 record; while it is null, writeChart writes nothing at
    * all.
    */
   private ChartModel chartData;
   public PageMargins chartInsets;
	/**
	 * Set from a 0x200 or 0x1065 run; writeDataRange looks up cached point lists here, and while
	 * it is null no range gets cached or literal points.
	 */
	private ChartStyleData seriesData;	
	/**
	 * Maps an Integer type key (see typeAt) to a Vector of Integer indices into
	 * chartData.seriesList. As a HashMap it is iterated in hash order, not in the order ids were
	 * met; that order fixes the order of chart-type elements and legends and the running c:order
	 * numbers.
	 */
	private Map pointIndexMap = new HashMap();

	
	/**
	 * Collects each ChartExtension read in full from a 0x23E run.
	 */
	private Vector extraBlocks = new Vector();
	/**
	 * Passes otag to ChartWriterBase and keeps cindex in chartIndex.
	 */
	public ChartXmlWriter (int otag, int cindex)
	{
		super (otag);
		chartIndex = cindex;
	}
	/**
	 * Accepts the substream only when its first record is type 0x809 and its header reports
	 * substreamType 0x20; otherwise returns false. It then dispatches on the peeked type until
	 * type 10, which is consumed and gives true; type 0 or another 0x809 also gives true but is
	 * left unread for the caller.
	 */
	public final boolean readFrom (RecordReader inp)
	{
		// A null record makes readFrom return false before any field is set.
		Record r = inp.readRecord (0x809);		
		if (r == null)
			return false;
		
		ChartHeader head = new ChartHeader ();
		head.read (r);
		if (head.substreamType != 0x20)
			return false;
		
		// Each pass only peeks, so every branch below must consume at least one record, directly
		// or through a sub-reader's readFrom, or the loop would see the same type forever.
		while (true)
		{
			int type = inp.peekNextType ();
			// Type 0 ends with true without consuming an end record; whatever was read so far
			// stays in the fields.
			if (type == 0)
				return true;
			if (type == 0x809) // start of the next substream
				return true;
			// Breaking out rather than returning lets the type-10 record be consumed after the
			// loop.
			if (type == 10)
				break;
			switch (type)
			{
				case 0x858 :
				case 0x859 :
				case 0x12 :
				case 0x13 :
				case 0x63 :
				case 0xDD :
				case 0x17 :
				case 0x5D :
				case 0xEC :
				case 0x86 :
				case 0x92 :
				case 0xE9 :
				case 0x1AA :
				case 0x1BA :
				case 0x801 :
				case 0x866 :
				case 0x89C :
				case 0x1048 :
				case 0x105C :
				case 0x1060 :
				case 0x1068 :
					// Each of these types is read as a single record and discarded.
					inp.readRecord (type);
					getClass ().getSimpleName ();
					new StringBuilder ("TODO type: ").append (NumberUtil.formatType (type));
					break;
				// A single record, parsed into a ChartShape held in unitsRecord.
				case 0x1001 :
					Record ru = inp.readRecord (type);
					unitsRecord = new ChartShape ();
					unitsRecord.read (ru);
					break;
				// ChartModel reads its own run of records from inp; mapPointsToSeries then builds
				// pointIndexMap from the finished model, so the map always follows the model it
				// was built from.
				case 0x1002 :
					chartData = new ChartModel ();
					chartData.readFrom (inp);
					mapPointsToSeries (chartData);
					break;
				// Any of these six types starts a page-setup block that reads its own records from
				// inp; each such block replaces the previous pageSetup.
				case 0x14 :
				case 0x15 :
				case 0x26 :
				case 0x27 :
				case 0x28 :
				case 0x29 :
					pageSetup = new PageSetupBlock ();
					((RecordBlock) pageSetup).readFrom (inp);
					break;
				case 0x33 :
					Record rl = inp.readRecord (type);
					layoutInfo = new ChartLayout ();
					layoutInfo.read (rl);
					break;
				// Either type starts the style data whose pointLists writeDataRange later searches
				// by range id.
				case 0x200 :
				case 0x1065 :
					seriesData = new ChartStyleData ();
					seriesData.readFrom (inp);
					break;
				// Reads extensions back to back while readFrom reports success; the object whose
				// read failed is not added, so only fully read extensions are kept.
				case 0x23E :
					ChartExtension ext = new ChartExtension ();
					while (ext.readFrom (inp))
					{
						extraBlocks.add (ext);
						ext = new ChartExtension ();
					}
					break;
				case 0x862 :
					Record re = inp.readRecord (type);
					extensionRecord = new CategoryTextRecord ();
					extensionRecord.read (re);
					break;
				// The block consumes its records and is then dropped.
				case 0x89E :
					new ExtendedRecordBlock ().readFrom (inp);
					break;
					
				// Unknown types are read and dropped, so they never stall the loop.
				default :
					getClass ().getSimpleName ();
					new StringBuilder ("Ignored type: ").append (NumberUtil.formatType (type));
					inp.readRecord (type);
			}
					
		}
		
		// Consumes the type-10 record that ended the loop.
		inp.readRecord (10);
		return true;
	}
	/**
	 * The chart type that key names: keys count the types of all groups in order, as a series id
	 * does, so with one type in the first group key 1 is the second group's first. Null past the
	 * last type.
	 */
	private static ChartTypeSeries typeAt (ChartModel mdl, int key)
	{
		for (int g = 0; g < mdl.seriesGroups.size (); g++)
		{
			Vector types = ((SeriesGroup) mdl.seriesGroups.get (g)).series;
			// key is relative to the current group; e.g. group sizes 2 and 3 with key 3: group 0
			// fails (3 < 2 is false), key becomes 1, group 1 returns its type 1. A negative key
			// would reach Vector.get with a negative index, so callers pass only keys of 0 or
			// more.
			if (key < types.size ())
				return (ChartTypeSeries) types.get (key);
			key -= types.size ();
		}
		return null;
	}
	/**
	 * Builds pointIndexMap from mdl.seriesList. A series with a seriesId is filed under that id. A
	 * series without one becomes nextSeries of the last series filed under the previous id.
	 * Example: with at least two types in the groups, [A id 0, B no id, C id 1] gives {0:
	 * [0], 1: [2]} and A.nextSeries = B.
	 */
	private void mapPointsToSeries (ChartModel mdl)
	{
		// Nothing is mapped without a model or without any series group, and writeChart then
		// writes no chart-type element.
		if (mdl == null)
			return;
		if (mdl.seriesGroups.isEmpty ())
			return;
		int lastPoint = -1;
		SeriesGroup sg = (SeriesGroup) mdl.seriesGroups.get (0);
		// With no series but chart types in the first group, key 0 gets an empty list, so
		// writeChart still writes the first type's element, with no c:ser in it.
		if (mdl.seriesList.isEmpty () && !sg.series.isEmpty ())
		{
			Vector v = new Vector ();
			pointIndexMap.put (0, v);
			return;
		}
		for (int i = 0; i < mdl.seriesList.size (); i++)
		{
			ChartSeries s = (ChartSeries) mdl.seriesList.get (i);
			if (s == null)
				continue;
			SeriesIdRecord id = s.seriesId;
			if (id == null)
			{
				// series without id continues the last one
				Vector vpi = (Vector) pointIndexMap.get (lastPoint);
				if (vpi == null || vpi.isEmpty ())
					continue;
				// Only series with an id are added to the lists, so consecutive id-less series all
				// attach to the same series, and each overwrites its nextSeries: with [A id 0, B,
				// C], A.nextSeries ends as C.
				int last = ((Integer) vpi.lastElement ()).intValue ();
				ChartSeries ls = (ChartSeries) mdl.seriesList.get (last);
				if (ls == null)
					continue;
				ls.nextSeries = (ChartSeries) mdl.seriesList.get (i);
				continue;
			}
			lastPoint = id.id;
			// Ids past the last type of all groups (typeAt), including negative ones, are not
			// mapped. lastPoint already holds the id, so the id-less series after it find no list
			// and are skipped too.
			if (lastPoint < 0 || typeAt (mdl, lastPoint) == null)
			{
				continue;
			}
			// Indices are appended in seriesList order, so each list is ascending, and several
			// series sharing one id all land under that one type.
			Vector vp = (Vector) pointIndexMap.get (lastPoint);
			if (vp == null)
			{
				vp = new Vector ();
				vp.add (i);
				pointIndexMap.put (lastPoint, vp);
			}
			else
			{
				vp.add (i);
			}
		}
	}
	/**
	 * Writes c:roundedCorners, then c:chart and the chart-space shape properties under parent, in
	 * that order. Does nothing when no chart model was read.
	 */
	public final void writeChart (Element parent,
		Document doc)
	{			
		// This local holds the same object as the field, so the later reads through this.chartData
		// see the same model.
		ChartModel chartData = this.chartData;
		if (chartData == null)
			return;
		AxisSet axisSet = (chartData.axisSet != null) ? chartData.axisSet : null;
		ChartOptions options = axisSet != null ? axisSet.options : null;
		LegendRecord legend = chartData.legend;
		ChartTextBlocksRecord textBlocks = chartData.textBlocks;		
		// <c:roundedCorners>
		Element roundElement = doc.createElement ("c:roundedCorners");
		parent.appendChild (roundElement);
		// The element is always written; val is 1 only when the axis set has options with
		// roundedCorners set, else 0.
		if (options != null && options.roundedCorners)
			roundElement.setAttribute ("val", "1");
		else
			roundElement.setAttribute ("val", "0");			
		// <c:chart>
		Element chartElement = doc.createElement ("c:chart");
		parent.appendChild (chartElement);
		boolean titleEmpty = true;
		// The entry found under the keys 1 and 0xFFFF is written as the chart title.
		ChartBlock chartTitle = chartData.findEntry (1, 0xFFFF);
		if (chartTitle != null)
		{
			ChartDataSource ds = chartTitle.dataSource;
			if (ds != null)
			{
				if (ds.titleRef != null || ds.range != null)
				{
					// rangeEmpty is true when there is no range or its text is empty. Emptiness
					// then follows titleRef only when titleRef exists and the range is empty; e.g.
					// an empty range and titleRef text "Sales" give titleEmpty false, while a
					// non-empty range gives false whatever titleRef holds.
					boolean rangeEmpty = ds.range != null ? ds.range.text.toText (false).isEmpty () : true;
					titleEmpty = ds.titleRef != null && rangeEmpty ? ds.titleRef.text.getValue ().isEmpty () : rangeEmpty;
				}
				if (!titleEmpty)
				{
					Element titleElement = doc.createElement ("c:title");
					chartElement.appendChild (titleElement);
					chartTitle.toXml (doc, titleElement);
					// c:autoTitleDeleted is written inside c:title, with val 0, only for titles
					// that have no titleRef.
					if (ds.titleRef == null)
					{
						Element auTitle = doc.createElement ("c:autoTitleDeleted");
						titleElement.appendChild (auTitle);
						auTitle.setAttribute ("val", "0");
					}
				}
			}
		}
		if (chartData != null)
		{
			ChartRecord wall = null, floor = null;
			// 3D view of the first chart group
			ChartView3D v3d = null;
			SeriesGroup sg = null;
			// Every group whose header value is 0 is scanned, so the last such group that has a
			// view3D sets v3d, and the last such group with an axis group sets wall and floor;
			// within one group the first type with a view3D wins.
			for (int i = 0; i < chartData.seriesGroups.size (); i++)
			{
				sg = (SeriesGroup) chartData.seriesGroups.get (i);
				ChartMarker gh = sg.header;
				if (gh.value == 0)
				{
					for (int j = 0; j < sg.series.size (); j++)
					{
						ChartTypeSeries s = (ChartTypeSeries) sg.series.get (j);
						if (s != null && s.view3D != null)
						{
							v3d = s.view3D;
							break;
						}
					}
					AxisGroup ag = sg.axisGroup;
					if (ag != null)
					{
						wall = ag.wall;
						floor = ag.floor;
					}
				}
			}
			if (v3d != null)
			{
				Element view3D = doc.createElement ("c:view3D");
				chartElement.appendChild (view3D);

				if (v3d.rotX != 0)
				{
					Element r = doc.createElement ("c:rotX");
					view3D.appendChild (r);
					r.setAttribute ("val", String.valueOf (v3d.rotX));
				}
				// hPercent is omitted at the value 100 and outside 5 to 500; e.g. 100 and 600 both
				// write nothing.
				if (v3d.heightPercent != 100 && v3d.heightPercent >= 5 && v3d.heightPercent <= 500)
				{
					Element r = doc.createElement ("c:hPercent");
					view3D.appendChild (r);
					r.setAttribute ("val", String.valueOf (v3d.heightPercent));
				}
				if (v3d.rotY != 0)
				{
					Element r = doc.createElement ("c:rotY");
					view3D.appendChild (r);
					r.setAttribute ("val", String.valueOf (v3d.rotY));
				}
				// depthPercent is written whenever a 3D view exists, whatever its value.
				Element depth = doc.createElement ("c:depthPercent");
				view3D.appendChild (depth);
				depth.setAttribute ("val", String.valueOf (v3d.depthPercent));

				// c:rAngAx carries the inverse of rightAngleAxes, and c:perspective is written
				// only in the branch where rightAngleAxes is true.
				if (!v3d.rightAngleAxes)
				{
					Element a = doc.createElement ("c:rAngAx");
					view3D.appendChild (a);
					a.setAttribute ("val", "true");
				}
				else
				{					
					Element a = doc.createElement ("c:rAngAx");
					view3D.appendChild (a);
					a.setAttribute ("val", "false");

					Element perspective = doc.createElement ("c:perspective");
					view3D.appendChild (perspective);
					perspective.setAttribute ("val", String.valueOf (v3d.perspective));
				}				
									
				// c:floor, c:sideWall and c:backWall are always written with a 3D view; each gets
				// c:spPr only when its record exists, and both walls take their properties from
				// the same wall record.
				Element cfl = doc.createElement ("c:floor");
				chartElement.appendChild (cfl);
				
				if (floor != null)
				{
					Element flr = doc.createElement ("c:spPr");
					cfl.appendChild (flr);
					floor.appendXml (doc, flr);
				}				
				Element csw = doc.createElement ("c:sideWall");
				chartElement.appendChild (csw);
				if (wall != null)
				{
					Element flr = doc.createElement ("c:spPr");
					csw.appendChild (flr);
					wall.appendXml (doc, flr);
				}
				
				Element cbw = doc.createElement ("c:backWall");
				chartElement.appendChild (cbw);
				if (wall != null)
				{
					Element flr = doc.createElement ("c:spPr");
					cbw.appendChild (flr);
					wall.appendXml (doc, flr);
				}

			}
		}
		// The plot area, series, axes and legend are written only when at least one series group
		// exists.
		if (this.chartData != null && !this.chartData.seriesGroups.isEmpty ())
		{
			SeriesGroup sg = (SeriesGroup) this.chartData.seriesGroups.get (0);
			if (sg != null)
			{
				
				ChartMarker gh = sg.header;
				AxisGroup ag = sg.axisGroup;
				AxisSet dateAxisSet = null;
				AxisFormat dateAxisFormat = null;
				// When the first group has header value 0 and an axis group, its axisFormat is
				// changed in place: layoutMode becomes 2 when the first type has typeId 6 or 7,
				// and flags are copied from the axis set's plotFormat. The model keeps these
				// changes after writeChart returns.
				if (gh.value == 0 && ag != null)
				{
					dateAxisSet = ag.axisSet;
					dateAxisFormat = sg.axisFormat;
					if (dateAxisFormat != null && !sg.series.isEmpty ())
					{
						ChartTypeSeries s = (ChartTypeSeries) sg.series.get (0);
						if (s != null && (s.typeId == 0x6 || s.typeId == 0x7 ))
							dateAxisFormat.layoutMode = 2;
					}
					if (dateAxisFormat != null && dateAxisSet != null)
						dateAxisFormat.flags = dateAxisSet.plotFormat;
				}
				legend = chartData.legend;
				Element plotArea = doc.createElement ("c:plotArea");
				chartElement.appendChild (plotArea);						
				// A plot-area layout is written only when the legend shows labels, preferring
				// chartData.plotArea over the first group's axisFormat.
				if (legend != null && legend.showLabels)
				{
					if (chartData.plotArea != null)
						chartData.plotArea.appendXml (doc, plotArea);
					else if (dateAxisFormat != null && legend != null && legend.showLabels)
					{
						dateAxisFormat.appendXml (doc, plotArea);
					}
				}
				
				// series under chart group (group 0)
				Element legendEntries = null;
				// seriesOrder is not reset per type, so c:order keeps counting across chart-type
				// elements; e.g. two series under one key and one under the next give orders 0, 1
				// and 2.
				int seriesOrder = 0;
				// One chart-type element per mapped type. The key picks the type across the
				// groups, and the type's own seriesGroupIndex picks the group whose axes are
				// listed.
				for (Iterator i = pointIndexMap.entrySet ().iterator (); i.hasNext (); )
				{
					Map.Entry g = (Map.Entry) i.next ();
					int passedType = (Integer) g.getKey ();
					Vector vp = (Vector) g.getValue ();
					// Every key was checked against typeAt when the map was built, so s is
					// non-null here for the model that built it.
					ChartTypeSeries s = typeAt (this.chartData, passedType);
					SeriesFormat sf = s.seriesFormat;
					SeriesGroup mainGroup = (SeriesGroup) this.chartData.seriesGroups.
						get (s.seriesGroupIndex);
					Element serie = doc.createElement (s.tagName ());
					plotArea.appendChild (serie);
					
					// Type 9 gets a fixed scatterStyle in place of its type format; types 0xB and
					// 0x11 (stock, which has no grouping) get neither, and stock no varyColors.
					if (s.typeId == 9)
					{
						Element scatterStyle = doc.createElement ("c:scatterStyle");
						serie.appendChild (scatterStyle);
						scatterStyle.setAttribute ("val", "lineMarker");
					}
					else if (s.typeId != 0xB && s.typeId != 0x11 && !(s.typeFormat instanceof PieDataLabels || s.typeFormat instanceof BubbleChartOptions))
					{
						s.typeFormat.appendXml (doc, serie);
					}
					if (s.typeId != 0x11)
						sf.appendXml (doc, serie);
					
					for (int k = 0; k < vp.size (); k++)
					{
						int index = (Integer) vp.get (k);
						ChartSeries gs = (ChartSeries) this.chartData.seriesList.get (index);
						if (gs == null)
							continue;
						DataPointFormat dp = gs.pointFormat;
						// A series without a point format is skipped entirely: no c:ser is written
						// and no c:order number is used.
						if (dp == null)
							continue;
						// The series inherits the type's default labels only when it has none of
						// its own, and then shares the same labels object.
						if (dp != null  && s.defaultPoint != null)
						{
							if (s.defaultPoint.labels != null && dp.labels == null)
								dp.labels = s.defaultPoint.labels;
						}
						dp.varyColors = s.varyColors;
						if (s.typeId == 3 || s.typeId == 0x8 || s.typeId == 0xC ||
							s.typeId == 5)
							dp.smooth = sf.smooth;
						// c:idx comes from the marker's seriesIndex while c:order is the running
						// counter, so the two numbers can differ.
						int orderIndex = dp.marker.seriesIndex;
						ValueRangeRecord vdata = gs.valueRange;							
						Element cser = doc.createElement ("c:ser");
						serie.appendChild (cser);

						Element idx = doc.createElement ("c:idx");
						cser.appendChild (idx);
						idx.setAttribute ("val", String.valueOf (orderIndex));
						
						Element order = doc.createElement ("c:order");
						cser.appendChild (order);
						
						order.setAttribute ("val", String.valueOf (seriesOrder++));							
						// Data source 0 is written first; further down, source 1 feeds c:val or
						// c:yVal, source 2 feeds c:cat or c:xVal, and source 3 feeds c:bubbleSize.
						ChartDataSource titleDS = (ChartDataSource) gs.dataSources.get (0);
						titleDS.toXml (doc, cser);
						dp.toXml (doc, cser, s.typeId, -1);
						
						Integer pointInd = (Integer) vp.get (k);
						Math.max (vdata.majorUnit, vdata.minorUnit);
						if (s != null)
						{
							// pointInd is the same seriesList index as gs, so cs is the same
							// series as gs.
							ChartSeries cs = (ChartSeries) chartData.seriesList.get (pointInd);
							SeriesFormat bfs = s.seriesFormat;
							Map smoothMap = new HashMap ();
							// One c:dPt per stored data point, indexed by its marker's pointIndex,
							// with the type's varyColors and, for types 3, 8, 0xC and 5, the
							// smooth flag copied onto it before it is written.
							for (int o = 0; o < cs.dataPoints.size (); o++)
							{
								Element dpt = doc.createElement ("c:dPt");
								cser.appendChild (dpt);
								
								DataPointFormat bdp = (DataPointFormat) cs.dataPoints.get (o);
								DataPointMarker dpm = bdp.marker;								
								bdp.varyColors = s.varyColors;
								if (s.typeId == 3 || s.typeId == 0x8 || s.typeId == 0xC ||
									s.typeId == 5)
									bdp.smooth = bfs.smooth;
								Element didx = doc.createElement ("c:idx");
								dpt.appendChild (didx);
								didx.setAttribute ("val", String.valueOf (dpm.pointIndex));
								if (bfs.smooth)
									smoothMap.put (dpm.pointIndex, true);
								bdp.toXml (doc, dpt, s.typeId);
								bdp.toXml (doc, dpt, s.typeId, dpm.pointIndex);
								
							}
						}	
						// The c:dLbls element is attached only when writeDataLabels gave it at
						// least one child.
						Element dLbls = doc.createElement ("c:dLbls");
						writeDataLabels (doc, dLbls, ((Integer) vp.get (k)), s);
						if (dLbls.hasChildNodes ())
						{
							cser.appendChild (dLbls);
						}
						// The value range supplies writeDataRange's arguments: minimum, maximum
						// and crossesAt pick the point kind (1 numeric, 3 string), and majorUnit,
						// minorUnit and flags give how many point slots are probed and written as
						// ptCount.
						if (s.typeId == 9 || s.typeId == 0xA)
						{
							writeDataRange ("c:xVal", doc, cser,
								orderIndex, 
								gs != null ? (ChartDataSource) gs.dataSources.get (2) : null, vdata.minimum, vdata.majorUnit);
							writeDataRange ("c:yVal", doc, cser,
								orderIndex,
								gs != null ? (ChartDataSource) gs.dataSources.get (1) : null, vdata.maximum, vdata.minorUnit);								
							if (s.typeId == 0xA)
							{
								writeDataRange ("c:bubbleSize", doc, cser,
									orderIndex,
									gs != null ? (ChartDataSource) gs.dataSources.get (3) : null, vdata.crossesAt, vdata.flags);											
							}
						}
						else
						{
							writeDataRange ("c:cat", doc, cser,
								orderIndex, 
									gs != null ? (ChartDataSource) gs.dataSources.get (2) : null, vdata.minimum, vdata.majorUnit);						
							writeDataRange ("c:val", doc, cser,
								orderIndex,
								gs != null ? (ChartDataSource) gs.dataSources.get (1) : null, vdata.maximum, vdata.minorUnit);
							// The point format's shape properties are written only for types that
							// take the category/value branch.
							dp.appendShapeXml (doc, cser, s.typeId);
						}							
						gs.toXml (doc, cser, chartData);
						dp.toXml (doc, cser, s.typeId);						
						
						
						// The seriesList index, not the c:order value, becomes the legend entry's
						// c:idx.
						int count1 = (Integer) vp.get (k);
						ChartSeries ds = gs;
						LegendEntryRef leRef;
						ChartBlock block;
						DataTable ltbl;
						
						// legendEntries is replaced for each series, with null when a series has
						// no legend entries, so writeLegend gets the element made for the last
						// series written, or null.
						if (ds.legendEntries.isEmpty ())
						{
							legendEntries = null;
							continue;
						}
						leRef = (LegendEntryRef) ds.legendEntries.get (0);
						block = leRef.block;
						ltbl = leRef.table;
						ds.legendEntries.get (0);
						legendEntries = doc.createElement ("c:legendEntry");
	
						Element idxEntry = doc.createElement ("c:idx");
						legendEntries.appendChild (idxEntry);
						idxEntry.setAttribute ("val", String.valueOf (count1));
						if (block != null)
						{
							block.writeTextProperties (doc, legendEntries);
						}
						ltbl.appendXml (doc, legendEntries);
					}
					// Type-specific settings that must follow the series: bar gap settings, with
					// the flag true for any typeId other than 2, pie and bubble options, or of-pie
					// split settings.
					if (s.typeFormat instanceof BarChart)
						((BarChart) s.typeFormat).appendGapXml (doc, serie, s.typeId != 2);
					else if (s.typeFormat instanceof PieDataLabels || s.typeFormat instanceof BubbleChartOptions)
						s.typeFormat.appendXml (doc, serie);
					else if (s.typeFormat instanceof OfPieChartRecord)
						((OfPieChartRecord) s.typeFormat).appendSplitXml (doc, serie);
					// Trend lines whose id is 3 are left out here; writeDataLabels writes those
					// inside the c:dLbls element instead.
					for (int k = 0; k < s.trendLines.size (); k++)
					{
						TrendLine l = (TrendLine) s.trendLines.get (k);
						if (l == null)
							continue;
						if (l.id == 0x3)
							continue;
						l.typeId = s.typeId;
						l.appendXml (doc, serie);
					}
					// Slot 0 becomes c:upBars and slot 1 c:downBars; the wrapper is written when
					// either slot is set.
					if (s.upDownBars[0] != null || s.upDownBars[1] != null)
					{
						Element upDownBars = doc.createElement ("c:upDownBars");
						serie.appendChild (upDownBars);
						if (s.upDownBars[0] != null)
						{
							Element upBars = doc.createElement ("c:upBars");
							upDownBars.appendChild (upBars);
							s.upDownBars[0].toXml (doc, upBars);
						}
						if (s.upDownBars[1] != null)
						{
							Element upBars = doc.createElement ("c:downBars");
							upDownBars.appendChild (upBars);
							s.upDownBars[1].toXml (doc, upBars);
						}						
						
					}
					// Axis ids come from the group chosen by the type's seriesGroupIndex; each
					// c:axId takes the first key of its map as val, and the element is appended
					// before the map is checked, so a null or empty map still yields one without
					// val.
					AxisGroup groupAxes = mainGroup.axisGroup;
					if (groupAxes != null)
					{
						for (int k = 0; k < groupAxes.axisIds.size (); k++)
						{
							Element axId = doc.createElement ("c:axId");
							serie.appendChild (axId);
							
							HashMap map = (HashMap) groupAxes.axisIds.get (k);
							if (map == null || map.isEmpty ())
								continue;
							for (Iterator e = map.entrySet ().iterator (); e.hasNext ();)
							{
								Map.Entry me = (Map.Entry) e.next ();
								axId.setAttribute ("val", String.valueOf (me.getKey ()));
								break;
							}					
						}
					}
				}
				// The axes of every group are written, passing true for groups whose header value
				// is nonzero.
				for (int i = 0; i < chartData.seriesGroups.size (); i++)
				{
					SeriesGroup sg2 = (SeriesGroup) this.chartData.seriesGroups.get (i);
					ChartMarker gh2 = sg2.header;
					AxisGroup ag2 = sg2.axisGroup;					
					if (ag2 != null)
						ag2.toXml (doc, plotArea, gh2.value != 0);							
				}				
				if (dateAxisSet != null)
				{
					dateAxisSet.toXml (doc, plotArea);
				}
				// The legend is written inside c:chart after the plot area.
				writeLegend (doc, chartElement, legendEntries);
			}			
		}
		if (legend != null)
		{
			// c:plotVisOnly is written only when autoPlaced is set, so its val is always 1.
			if (legend.autoPlaced)
			{
				Element plotOnly = doc.createElement ("c:plotVisOnly");
				chartElement.appendChild (plotOnly);
				plotOnly.setAttribute ("val", legend.autoPlaced ? "1" : "0");
			}
			Element dispBlanks = doc.createElement ("c:dispBlanksAs");
			chartElement.appendChild (dispBlanks);
			// Positions 0, 1 and 2 map to gap, zero and span; any other value leaves
			// c:dispBlanksAs without val.
			switch (legend.position)
			{
				case 0 :
					dispBlanks.setAttribute ("val", "gap");
					break;
				case 1 :
					dispBlanks.setAttribute ("val", "zero");
					break;
				case 2 :
					dispBlanks.setAttribute ("val", "span");
					break;
			}
		}
		// Without an axis set, the chart space gets default shape properties: no fill and a line
		// with no fill.
		if (axisSet != null)
			axisSet.toXml (doc, parent);
		else
		{
			
			Element spPr = doc.createElement ("c:spPr");
			parent.appendChild (spPr);
			
			Element nofill = doc.createElement ("a:noFill");
			spPr.appendChild (nofill);
			
			Element ln = doc.createElement ("a:ln");
			spPr.appendChild (ln);							
			
			nofill = doc.createElement ("a:noFill");
			ln.appendChild (nofill);	
		}
		return ;
	}				
	/**
	 * Writes one c:legend per pointIndexMap key, setting entryCount to the number of series under
	 * that key; every path returns 0.
	 */
	private int writeLegend (Document doc, Element parent,  Element entries)
	{
		int len = 0;
		ChartModel mdl = chartData;
		if (mdl == null)
			return len;
		// Only called from writeChart when at least one group exists; no legend is written when
		// the first group has no chart types.
		SeriesGroup sg2 = (SeriesGroup) mdl.seriesGroups.get (0);
		if (sg2 == null)
			return len;
		if (sg2.series.size () <= 0)
			return len;
		for (Iterator i = pointIndexMap.entrySet ().iterator (); i.hasNext (); )
		{
			Map.Entry e = (Map.Entry) i.next ();
			
			ChartTypeSeries s = typeAt (mdl, (Integer) e.getKey ());
			LegendSettings settings = s.legendSettings;
			// Returning here stops the loop, so types after one without legend settings get no
			// legend while those already written keep theirs.
			if (settings == null)
				return 0;

			Element legend = doc.createElement ("c:legend");
			parent.appendChild (legend);	
	
			settings.entryCount = ((Vector) e.getValue ()).size ();
	
			settings.toXml (doc, legend, entries);
		}
		return 0;
	}
	/**
	 * Fills dLbls for the series at index drawn with type s. Per-point c:dLbl entries end up
	 * first, then series-level flags, leader lines, defaults, and last any trend lines with id 3.
	 * Always returns 0.
	 */
	private int writeDataLabels (Document doc,
		Element dLbls, int index, ChartTypeSeries s)
	{
		ChartModel mdl = this.chartData;
		ChartSeries cs = (ChartSeries) mdl.seriesList.get (index);
		DataPointFormat dp = cs.pointFormat;
		// Types 4 and 7 set pieMode on whichever label record ends up writing flags.
		boolean pieDiag = s.typeId == 0x4 || s.typeId == 0x7;
		boolean written = false;
		boolean hasData = false;
		// ldp holds the per-point label entries found under key 4 and this series index; cb is the
		// series-level entry under the same keys.
		Vector ldp = mdl.findEntries (4, index);
		
		PointLabelRecord l = dp.pointLabels;
		ChartBlock cb = mdl.findEntry (4, index);
		DataLabelOptions opt = cb != null ? cb.labelOptions : null;
		if (opt != null)
		{
			Element show = doc.createElement ("c:showLegendKey");
			dLbls.appendChild (show);
			show.setAttribute ("val", opt.showLegendKey ? "1" : "0");
			hasData = true;
		}
		// Series-level precedence: point labels on the point format are written alone. Otherwise
		// any label text comes first, then flags from cb, falling back to the type's flags; when
		// neither has flags, the options are written if present, and if absent, hasData follows
		// whether per-point entries exist.
		if (l != null)
		{
			l.pieMode = pieDiag;
			l.appendXml (doc, dLbls);
			written = true;
		}
		else
		{
			if (cb != null && cb.labelText != null)
			{
				cb.labelText.toXml (doc, dLbls);				
				written = true;
			}
			ChartFlagsRecord lbl = cb != null ? cb.dataLabels : null;
			if (lbl == null && s != null)
				lbl = s.dataLabels;
			if (lbl != null)
			{
				lbl.pieMode = pieDiag;
				lbl.appendXml (doc, dLbls);
				written = true;
			}
			else if (opt == null)
			{
				hasData = !ldp.isEmpty ();
			}
			else
			{
				opt.pieMode = pieDiag;
				opt.appendXml (doc, dLbls);
				written = true;
			}
		}
		PieDataLabels plbl = null;
		
		if (s.typeFormat instanceof PieDataLabels)
			plbl = (PieDataLabels) s.typeFormat;
				
		// c:showLeaderLines is written only when varyColors is set, so its val is always 1.
		if (plbl != null && plbl.varyColors)
		{
			Element show = doc.createElement ("c:showLeaderLines");
			dLbls.appendChild (show);
			show.setAttribute ("val", plbl.varyColors ? "1" : "0");
			hasData = true;						
		}
		// nothing written yet, but labels are needed: write defaults
		if (!written && hasData)
		{
			Element show = doc.createElement ("c:showLegendKey");
			dLbls.appendChild (show);
			show.setAttribute ("val", "0");
			
			show = doc.createElement ("c:showVal");
			dLbls.appendChild (show);
			show.setAttribute ("val", "0");
			
			show = doc.createElement ("c:showPercent");
			dLbls.appendChild (show);
			show.setAttribute ("val", "0");

			show = doc.createElement ("c:showBubbleSize");
			dLbls.appendChild (show);
			show.setAttribute ("val", "0");

			show = doc.createElement ("c:showCatName");
			dLbls.appendChild (show);
			show.setAttribute ("val", "0");

			show = doc.createElement ("c:showSerName");
			dLbls.appendChild (show);
			show.setAttribute ("val", "0");
			
		}		
		// One c:dLbl per entry, ahead of the series' own settings. Only the first key of each entry
		// map is used as the point index.
		Node first = dLbls.getFirstChild ();
		for (int i = 0; i < ldp.size (); i++)
		{
			Element dLbl = doc.createElement ("c:dLbl");
			dLbls.insertBefore (dLbl, first);
			Element idx = doc.createElement ("c:idx");
			dLbl.appendChild (idx);			
			
			for (Iterator f = ((Map) ldp.get (i)).entrySet ().iterator (); f.hasNext ();)
			{
				Map.Entry ef = (Map.Entry) f.next ();
				int cmp = (Integer) ef.getKey ();
				idx.setAttribute ("val", Integer.valueOf (cmp).toString ());
				
				ChartBlock lcb = (ChartBlock) ef.getValue ();
				if (lcb != null)
				{
					if (lcb.labelText != null)	
					{
						lcb.labelText.toXml (doc, dLbl);
					}
					lcb.writeTextProperties (doc, dLbl);
					if (opt != null)
					{
						Element show = doc.createElement ("c:showLegendKey");
						dLbl.appendChild (show);
						show.setAttribute ("val", opt.showLegendKey ? "1" : "0");
					}
					else
					{
						Element show = doc.createElement ("c:showLegendKey");
						dLbl.appendChild (show);
						show.setAttribute ("val", "0");
					}
				}
				// Per point, the type's flags take precedence over the entry's own flags, with the
				// options as the last fallback; the break keeps only the map's first entry.
				ChartFlagsRecord lbl = s.dataLabels;
				
				if (lbl == null && lcb != null)
				{
					lbl = lcb.dataLabels;
				}
				if (lbl != null)
				{
					lbl.pieMode = pieDiag;
					lbl.appendXml (doc, dLbl);
				}
				else if (opt != null)
				{
					opt.pieMode = pieDiag;
					opt.appendXml (doc, dLbl);
				}
				break;		
			}
		}
		// Trend lines with id 3 become children of dLbls, so they alone are enough to make
		// writeChart attach it.
		for (int i = 0; i < s.trendLines.size (); i++)
		{
			TrendLine l2 = (TrendLine) s.trendLines.get (i);
			if (l2 == null)
				continue;
			if (l2.id != 0x3)
				continue;
			l2.typeId = s.typeId;
			l2.appendXml (doc, dLbls);
		}		

		return 0;
	}
	/**
	 * Writes name under parent as a formula reference with an optional cache, or as a literal list
	 * when the range has no formula but points were found; nothing is written when there is
	 * neither. ptType 1 gives numeric elements and 3 string ones; count is the number of point
	 * slots probed.
	 */
	private void writeDataRange (String name, Document doc,
		Element parent,
		int index, ChartDataSource ds, int ptType, int count)
	{
		DataPointList ptl = null;
		DataLinkRecord r = ds.range;
		String formula = r.text.toText (true);
		if (seriesData != null)
		{
			// only the first list of this series is used
			for (int i = 0; i < seriesData.pointLists.size (); i++)
			{
				DataPointList list = (DataPointList) seriesData.pointLists.get (i);
				if (list.pointCount != r.id)
					continue;
				if (!list.points.isEmpty ())
				{
					list.points.get (0);
					ptl = list;
				}
				break;
			}
		}
		int recordedCount = 0;
		DocumentFragment points = doc.createDocumentFragment ();
		if (ptl != null && !ptl.points.isEmpty ())
		{
			// Each slot p is probed at CellAddress (p, index, true, true), and only writePoints
			// results of 1 are counted; c:ptCount still reports count, so e.g. count 5 with three
			// hits writes ptCount 5 and three points.
			for (int p = 0; p < count; p++)
			{
				if (ptl.writePoints (doc, points, p, new CellAddress (p, index, true, true)) == 1)
					recordedCount++;
			}
		}
		
		if (formula.isEmpty () && recordedCount > 0)
		{
			String refName = null;
			if (ptType == 3)
				refName = "c:strLit";
			else if (ptType == 1)
				refName = "c:numLit";
			
			Element parentNode = doc.createElement (name);
			parent.appendChild (parentNode);
			
			Element refNode = doc.createElement (refName);
			parentNode.appendChild (refNode);
			
			Element cnt = doc.createElement ("c:ptCount");
			refNode.appendChild (cnt);
			cnt.setAttribute ("val", String.valueOf (count));
			refNode.appendChild (points);
		}
		else if (!formula.isEmpty ())
		{
			String refName = null;
			if (ptType == 1)
				refName = "c:numRef";
			if (ptType == 3)
				refName = "c:strRef";
			Element parentNode = doc.createElement (name);
			parent.appendChild (parentNode);
			
			Element refNode = doc.createElement (refName);
			parentNode.appendChild (refNode);
			
			Element f = doc.createElement ("c:f");
			refNode.appendChild (f);		
			f.setTextContent (formula);
			if (recordedCount > 0)
			{
				// The cache name starts as the reference name and is replaced by the cache element
				// name for point kinds 1 and 3.
				String cacheName = refName;
				
				if (ptType == 3)
					cacheName = "c:strCache";
				if (ptType == 1)
					cacheName = "c:numCache";
				
				Element cache = doc.createElement (cacheName);
				refNode.appendChild (cache);			
				Element cnt = doc.createElement ("c:ptCount");
				cache.appendChild (cnt);
				cnt.setAttribute ("val", String.valueOf (count));
				cache.appendChild (points);
			}		
		}
	}
}
