package com.ralderex.JavaGrinders.VisualStimulus;

import com.ralderex.JavaGrinders.Control.Experiment;
import com.ralderex.JavaGrinders.JavaGrinders;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Timer;
import java.util.TimerTask;

/* MovingBarsGenerator : Extends VisualStimulusGenerator

NEED TO ADD IN ORIENTATION ABILITY
 */
public class MovingBarsGenerator extends VisualStimulusGenerator {

    public TimerTask task;
    public Timer timer;
    public long moveDelay;
    public int itsSpeed = 90;
    private int moveDirection = 1;	// Track movement: 1 for right, 0 for stationary, -1 for left
    private int moveSaveDirection = 1;   // Save last nonzero direction for coordinating with output file data
    public Rectangle[] barArray;
    
    // Member variables for setting bar and space length
    private int barWidth = 100;
    private int spaceWidth = 100;
    /**
     * Field initializers run in order, so this starts at 100 + 100 = 200; setDimensions keeps it
     * equal to barWidth + spaceWidth.
     */
    public int unitWidth = barWidth + spaceWidth;
    
    /* ------------------------------------------------------------------- */
    /* CONSTRUCTORS
     * Only do <= computation in constructors (i.e., parameterized constructors
     * should use this(...) call to default constructor, or should set parameters and then
     * call another method to do the computation */
    /* ------------------------------------------------------------------- */
    public MovingBarsGenerator(Experiment theExperiment) {
        super(theExperiment);
        // Bars are built before updateTiming starts the timer task that moves them.
        fillBars();
        updateTiming();
    }

    @Override
    public void makeControlDialog() {
        MovingBarsDialog myDialog = new MovingBarsDialog(this);
        myDialog.setVisible(true);
    }

    public void setDimensions(int bWidth, int sWidth) {
        barWidth = bWidth;
        spaceWidth = sWidth;
        unitWidth = bWidth + sWidth;
        fillBars();
    }
    
    // setMoveDirection receives boolean for mimicking selection between two state directions (ex: orientation)
    public void setMoveDirection(boolean moveDir) {
        if (moveDir) {
            setMoveDirection(1);
        }
        else {
            setMoveDirection(-1);
        }
    }
    
    /**
     * Any int is reduced to -1, 0 or 1, and that value also becomes the saved direction.
     */
    public void setMoveDirection(int moveDir) {
        if (moveDir > 0) moveDirection = 1;
        else if (moveDir < 0) moveDirection = -1;
        else moveDirection = 0;
        
        updateMoveSaveDirection(moveDirection);
    }
    
    public void updateMoveSaveDirection(int moveDir) {
        moveSaveDirection = moveDir;
    }
    
    public int getMoveDirection() {
        return moveDirection;
    }
    
    /**
     * Reports the saved direction, which goes into the output file lines.
     */
    public String getMoveDirectionString() {
        if (moveSaveDirection > 0) return new String("(+)");
        else if (moveSaveDirection < 0) return new String("(-)");
        else return new String("(0)");
    }
    
    public int getSpeed() {
        // Signed speed: with itsSpeed 90 and moving left, this returns -90.
        if (moveDirection == 0) return 0;
        else return itsSpeed * moveDirection;
    }
    
    /**
     * Toggles: when moving and the saved direction matches, it stops (1 and 1 gives 0); when
     * stopped, it restores the saved direction (0 with saved 1 gives 1).
     */
    public void undoBarMove() {
        if (moveDirection != moveSaveDirection) {
            moveDirection = moveSaveDirection;
        }
        else moveDirection = 0;
    }
    
    public void setSpeed(int speed) {
        
        // The current task is cancelled so it does not keep moving bars beside the new one that
        // updateTiming schedules.
        task.cancel();
        // Only the magnitude is kept; the sign goes to moveDirection, and moveSaveDirection is
        // left as it was.
        itsSpeed = Math.abs(speed);
        
        if (speed < 0) moveDirection = -1;
        else if (speed == 0) moveDirection = 0;  // Zero direction effectively pauses the animation
        else moveDirection = 1;
        
        // Bars return to their starting positions at each speed change.
        fillBars();
        updateTiming();
        
        
    }

    public void updateTiming() {
        // 1.0 / (1.0 / s) equals s, so the delay is 101 - s ms: speed 90 gives 11 ms, 100 gives 1
        // ms, and 0 (1/0 is infinity) gives 101 ms. scheduleAtFixedRate needs a positive delay,
        // which holds for speeds up to 100.
        moveDelay = (long)(101.0 - 1.0 / (1.0 / itsSpeed));
        go();
    }

    // Return bar width instance variable
    public int getBarWidth() {
        return barWidth;
    }
    
    // Return space width instance variable
    public int getSpaceWidth() {
        return spaceWidth;
    }
    
    public void fillBars() {
        // Enough bars to span the width plus one: a width of 800 and a unit of 200 give 800 / 200
        // + 1 = 5.
        int nBars = (int) (Math.floor(kWidth / (unitWidth))) + 1;

        barArray = new Rectangle[nBars];
        for (int i = 0; i < nBars; i++) {
            // Bars start one unit left of zero (x = -200, 0, 200, ... for a 200 unit), so a bar is
            // ready to enter at the left edge.
            barArray[i] = new Rectangle(i * unitWidth - unitWidth , 0, barWidth, kHeight);
        }
        
        repaint();
    }

    @Override
    public void paintFore(Graphics g) {
        g.setColor(foreCol);
        for (int i = 0; i < barArray.length; i++) {
            g.fillRect(barArray[i].x, barArray[i].y, barArray[i].width, barArray[i].height);
        }
    }

    public TimerTask getTimerTask() {
        // Each tick moves every bar one pixel in moveDirection; with direction 0 the bars stay
        // still but repaint continues.
        return new TimerTask() {

            @Override
            public void run() {
                for (int i = 0; i < barArray.length; i++) {
                    barArray[i].translate(moveDirection, 0);
                    
                    if (barArray[i].x > kWidth) {
                        // A bar past the right edge jumps back by the span of all bars (5 x 200 =
                        // 1000 for 800 wide), which keeps the bar-to-bar spacing.
                        barArray[i].translate(-barArray.length * unitWidth, 0);
                    }
                    if (barArray[i].x + barWidth < 0) {
                        // A bar wholly past the left edge jumps forward by the same amount.
                        barArray[i].translate(barArray.length * unitWidth, 0);
                    }
                }
                
                repaint();
            }
        };
    }

    public void go() {
        // Each call starts a new Timer thread; any previous task must be cancelled first, as
        // setSpeed does.
        task = getTimerTask();
        timer = new Timer();
        timer.scheduleAtFixedRate(task, 0, moveDelay);
    }

    @Override
    public void stopRamp() {
        try {
            if (itsRampTimer != null) {
                itsRampTimer.cancel();
                itsRampTimer = null;
            }

            // Hue is written as degrees (x360), the others as percent (x100), truncated. The ramp
            // value stands in place of saturation (types 0 and 1) or brightness (2 and 3), or is
            // added after all three (4 and 5); the saved direction ends each line.
            if (itsExperiment.toFile) {
                switch (itsRampType) {
                    case BlackToColor:        // hue
                    case ColorToBlack:        // (s)brightness
                        itsExperiment.fw.write(new String("\r" + ((int)(hsbVals[0] * 360)) + "\t" + ((int) (hsbVals[1] * 100)) + "\t" + ramp + "\t" + getMoveDirectionString()));
                        break;
                    case WhiteToColor:        // brightness
                    case ColorToWhite:        // (s)hue
                        itsExperiment.fw.write(new String("\r" + ((int)(hsbVals[0] * 360)) + "\t" + ramp + "\t" + ((int) (hsbVals[2] * 100)) + "\t" + getMoveDirectionString()));
                        break;
                    case ColorUp:
                    case ColorDown:
                        itsExperiment.fw.write(new String("\r" + ((int)(hsbVals[0] * 360)) + "\t" + ((int) (hsbVals[1] * 100)) + "\t" + ((int) (hsbVals[2] * 100 )) + "\t" + ramp + "\t" + getMoveDirectionString()));
                        break;
                }
            }
            // Print some info about ramp termination to console/GUI
            JavaGrinders.itsStringer.tellln("; H = " + ((int)(hsbVals[0] * 360)) + "; B = " + ramp);
            // Reset ramp value
            ramp = 0;
            // Go do next experiment trial
            if (itsExperiment != null) {
                itsExperiment.doExperiment();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void main(String[] args) {

        // Standalone run with no experiment attached.
        MovingBarsGenerator theMG = new MovingBarsGenerator(null);
        theMG.setVisible(true);

     }
}
