/*
 * Simulates the movement of a group of animals by filling each animal's rows with captures, one
 * iteration at a time and one animal after another within it. Each generator sizes the group's
 * rows first. The move generators remap new positions through the group's constraint, and every
 * generator calls the optional per-animal procedure after each capture and the group procedure
 * once per iteration. setGroup must run before any other call, since constraint access and
 * generation all go through the group. An exception inside a generator is printed and stops it,
 * and rows already written stay in place.
 */
package com.ralderex.JavaGrinders.spatial;

import java.util.Date;

public class SpatialModellingFramework
{
   private Group itsGroup;
   private AnalysisProc afterEachMoveProc;
   private AnalysisProc afterGroupMoveProc;
   /**
    * Only the internal branch of generateMoves(int, boolean, boolean) passes these to
    * nextPolarVector; the defaults are 1.0 and 0.1.
    */
   private double itsMean;
   private double itsSD;

   public SpatialModellingFramework()
   {
      itsGroup = null;
      afterEachMoveProc = null;
      afterGroupMoveProc = null;
      itsMean = 1.0;
      itsSD  = 0.1;
   }

   public void setSpatialParameters(double mean, double sd)
   {
      itsMean = mean;
      itsSD = sd;
   }

   public void setConstraint(Constraint aConstraint) throws Exception
   {
      itsGroup.setConstraint(aConstraint);
   }

   public Constraint getConstraint()
   {
      return itsGroup.getConstraint();
   }

   public void setGroup(Group aPopulation)
   {
      itsGroup = aPopulation;
   }

   public Group getGroup()
   {
      return itsGroup;
   }

   /**
    * Null arguments are skipped, so a procedure already set stays in place and cannot be cleared
    * through this method.
    */
   public void setAnalysisProcs(AnalysisProc eachMoveProc, AnalysisProc groupMoveProc)
   {
      if(eachMoveProc != null)
      {
         afterEachMoveProc = eachMoveProc;
      }
      if(groupMoveProc != null)
      {
         afterGroupMoveProc = groupMoveProc;
      }
   }

   /**
    * Each row holds an independent step from the origin: the random polar vector itself becomes
    * the position, stamped i milliseconds after the epoch. Rows 0 to nIterations-1 are filled and
    * positions do not accumulate.
    */
   public void generateMovesFromZero(int nIterations, double theMean, double theSD, boolean is3D)
   {
      try
      {
         itsGroup.setNRows(nIterations);
         for(int i = 0; i < nIterations; i++)
         {
            for(int j = 0; j < itsGroup.getNVariables(); j++)
            {
               if(itsGroup.getNRows() > i)
               {
                  Animal focusAnimal = itsGroup.getAnimal(j);
                  PolarVector aPVec = focusAnimal.rand.nextPolarVector(theMean, theSD, is3D);
                  Capture oldCapture = new Capture(aPVec.toSpatialVector(), new Date(i));
                  oldCapture = getConstraint().reMap(oldCapture);
                  focusAnimal.setValue(i, oldCapture);
                  if(afterEachMoveProc  != null)
                  {
                     afterEachMoveProc.analyze(i, j);
                  }
               }
               else
               {
                  throw new Exception("Exception in generateCaptures: data are generated beyond existing rows");
               }
            }
            if(afterGroupMoveProc  != null)
            {
               // Passing -1 instead of an animal index marks the call made after all animals have
               // finished iteration i.
               afterGroupMoveProc.analyze(i, -1);
            }
         }
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }

   public void generateMoves(int nIterations, double theMean, double theSD, boolean is3D)
   {
      try
      {
         // One extra row holds the starting positions, so nIterations steps fill rows 1 to
         // nIterations; with 3 iterations, row 3 is built from row 2.
         itsGroup.setNRows(nIterations + 1);
         // zero day values
         for(int j = 0; j < itsGroup.getNVariables(); j++)
         {
            Animal focusAnimal = itsGroup.getAnimal(j);
            // set origin as 0,0
            if(! focusAnimal.getUseRow(0))
            {
               // Only a row not already in use gets the default Capture, so a start position set
               // beforehand is kept.
               focusAnimal.setValue(0, new Capture());
            }
         }
         for(int i = 0; i < nIterations; i++)
         {
            for(int j = 0; j < itsGroup.getNVariables(); j++)
            {
               if(itsGroup.getNRows() > i + 1)
               {
                  Animal focusAnimal = itsGroup.getAnimal(j);
                  PolarVector aPVec = focusAnimal.rand.nextPolarVector(theMean, theSD, is3D);
                  // Row i is cloned so the step does not change the stored previous capture. The
                  // copy then gets time i+1 ms, the polar step and the constraint remap.
                  Capture oldCapture = (Capture) ((Capture) focusAnimal.getValue(i)).clone();
                  oldCapture.setTimeRef(new Date(i + 1));
                  oldCapture.applyVector(aPVec);
                  oldCapture = getConstraint().reMap(oldCapture);
                  focusAnimal.setValue(i + 1, oldCapture);
                  if(afterEachMoveProc  != null)
                  {
                     // The procedure receives the iteration index i, even though the capture just
                     // written sits in row i+1.
                     afterEachMoveProc.analyze(i, j);
                  }
               }
               else
               {
                  throw new Exception("Exception in generateCaptures: data are generated beyond existing rows");
               }
            }
            if(afterGroupMoveProc  != null)
            {
               afterGroupMoveProc.analyze(i, -1);
            }
         }
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }

   public void generateMoves(int nIterations, boolean external, boolean is3D)
   {
      try
      {
         itsGroup.setNRows(nIterations + 1);
         for(int j = 0; j < itsGroup.getNVariables(); j++)
         {
            Animal focusAnimal = itsGroup.getAnimal(j);
            if(! focusAnimal.getUseRow(0))
            {
               focusAnimal.setValue(0, new Capture());
            }
         }
         for(int i = 0; i < nIterations; i++)
         {
            for(int j = 0; j < itsGroup.getNVariables(); j++)
            {
               if(itsGroup.getNRows() > i + 1)
               {
                  Animal focusAnimal = itsGroup.getAnimal(j);
                  MoveVector aMoveVec;
                  // A move kept in moveInStore takes precedence over both random sources.
                  if(focusAnimal.moveInStore != null)
                  {
                     aMoveVec = focusAnimal.moveInStore;
                  }
                  else
                  {
                     if(external)
                     {
                        // When external is true, the move comes from the animal's own
                        // distribution, starting from a fresh Capture.
                        aMoveVec = focusAnimal.applyRandomMoveFromDistribution(new Capture());
                     }
                     else
                     {
                        // This branch uses itsMean and itsSD from setSpatialParameters rather than
                        // per-call arguments.
                        PolarVector aPVec = focusAnimal.rand.nextPolarVector(itsMean, itsSD, is3D);
                        // The move runs from a fresh Capture to a Capture shifted by the polar
                        // step, one millisecond later, as the other generators step time.
                        aMoveVec = new MoveVector(new Capture(), new Capture(new Capture().applyVector(aPVec), 1));
                     }
                  }
                  // Cloning keeps row i unchanged. The move is applied to the copy, which is
                  // remapped and stored at row i+1.
                  Capture oldCapture = (Capture) ((Capture) focusAnimal.getValue(i)).clone();
                  oldCapture.applyMove(aMoveVec);
                  oldCapture = getConstraint().reMap(oldCapture);
                  focusAnimal.setValue(i + 1, oldCapture);
                  if(afterEachMoveProc  != null)
                  {
                     afterEachMoveProc.analyze(i, j);
                  }
               }
               else
               {
                  throw new Exception("Exception in generateCaptures: data are generated beyond existing rows");
               }
            }
            if(afterGroupMoveProc  != null)
            {
               afterGroupMoveProc.analyze(i, -1);
            }
         }
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }

   public void generateCaptures(int nCaptures)
   {
      try
      {
         itsGroup.setNRows(nCaptures);
         for(int i = 0; i < nCaptures; i++)
         {
            for(int j = 0; j < itsGroup.getNVariables(); j++)
            {
               if(itsGroup.getNRows() > i)
               {
                  Animal focusAnimal = itsGroup.getAnimal(j);
                  // Positions are drawn directly from the constraint rather than stepped from the
                  // previous row. Captures are therefore independent and are not remapped
                  // afterwards, and each is stamped i ms after the epoch.
                  SpatialVector aSpVec = focusAnimal.rand.nextSpatialVector(getConstraint());
                  focusAnimal.setValue(i, new Capture(aSpVec, new Date(i)));
                  if(afterEachMoveProc  != null)
                  {
                     afterEachMoveProc.analyze(i, j);
                  }
               }
               else
               {
                  throw new Exception("Exception in generateCaptures: data are generated beyond existing rows");
               }
            }
            if(afterGroupMoveProc  != null)
            {
               afterGroupMoveProc.analyze(i, -1);
            }
         }
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }
}
