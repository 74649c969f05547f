package com.ralderex.JavaGrinders.Tracker;

/**
 * Blob-finding operations driven by a TrackingJobSetting. The count-taking methods return the
 * first n matches, and the "All" variants return every match.
 */
public interface ObjectTracer
{
	public Pixel locateMaxPixel(TrackingJobSetting tJS) throws Exception;
	public SGPolygon traceObject(TrackingJobSetting tJS) throws Exception; // find the (largest) polygon that encloses a blob
	public SGPolygon[] traceObjects(TrackingJobSetting tJS, int nObjects) throws Exception; // find the first of nObjects polygons that define the blobs
	public SGPolygon[] traceAllObjects(TrackingJobSetting tJS) throws Exception; // find ALL of the polygons
	public Pixel locateObjectCenter(TrackingJobSetting tJS) throws Exception; // find the centroid of the blob
	public Pixel[] locateObjectCenters(TrackingJobSetting tJS, int nCenters) throws Exception; // find the centroids of nCenters blobs
	public Pixel[] locateAllObjectCenters(TrackingJobSetting tJS) throws Exception; // find the centroids of all blobs
	public Pixel locateLabel(TrackingJobSetting tJS) throws Exception; // identify a label from the label list
	public Pixel[] locateLabels(TrackingJobSetting tJS) throws Exception; // identify the labels from the label list
}
