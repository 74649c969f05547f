/*
 * Draws the presenter's data group as a spatial map. After the inherited painting, grids are
 * drawn, then each capture variable of the group is plotted in turn. Nothing extra is drawn while
 * the presenter has no data group, and drawing errors are printed rather than thrown out of
 * paintComponent.
 */
package com.ralderex.JavaGrinders.spatial;

import com.ralderex.JavaGrinders.Presenter;
import com.ralderex.JavaGrinders.parametric.XYPresenterPanel;

import java.awt.Graphics;
import java.awt.Graphics2D;

public class SpatialMapPresenterPanel extends XYPresenterPanel
{
   public SpatialMapPresenterPanel(Presenter itsPresenter)
   {
      super(itsPresenter);
   }

   public void plotGroupToSpatialMap(Graphics2D g2d) throws Exception
   {
      plotGrids(g2d);
      // The data group must be a Group, because any other type throws a ClassCastException that
      // paintComponent catches and prints.
      Group theGroup = (Group) itsPresenter.getDataGroup();
      for(int i = 0; i < theGroup.getNVariables(); i++)
      {
         CaptureVariable theCaps = theGroup.getCaptureVariable(i);
         plotCaptures(g2d, theCaps);
      }
   }

   public void paintComponent(Graphics g)
   {
      super.paintComponent(g);
      try
      {
         Graphics2D g2d = (Graphics2D) g;
         if(itsPresenter.getDataGroup() != null)
         {
            plotGroupToSpatialMap(g2d);
         }
      }
      catch(Exception e)
      {
         e.printStackTrace();
      }
   }
}
