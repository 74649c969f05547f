/*
 * Holds a three-dimensional box as three Grid ranges and relates it to pixels through per-axis
 * scales (pixels per data unit). updateRatios recomputes xyRatio and the XY border rectangle from
 * the x and y grids. updatePixelExtent multiplies each grid's getSpace by its scale. Pixel extents
 * are refreshed only by the scale setters and the single-grid setters, not by setDimensions or
 * growToInclude. The class also answers inclusive containment tests, finds XY bin indices, grows
 * to a union box and makes shallow clones.
 */
package com.ralderex.JavaGrinders.spatial;

import com.ralderex.JavaGrinders.Grid;
import com.ralderex.JavaGrinders.JavaGrinders;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class GridSpace3D implements Cloneable
{
    private Grid xGrid;

    private Grid yGrid;

    private Grid zGrid;

    /**
     * Pixels per data unit along x, applied in updatePixelExtent.
     */
    private double xScale = 1; //pixels / xvalue

    private double yScale = 1; //pixels / yvalue

    private double zScale = 1; //pixels / zvalue

    /**
     * x getSpace divided by y getSpace; double division makes it NaN when both are 0, as with the
     * default constructor.
     */
    public double xyRatio = 0;

    /**
     * Stored and returned only; no scale computation in this class reads it.
     */
    private boolean sameXYScale = true; //same x scale as y

    private boolean sameXYZScale = true; //same x scale as y as z

    /**
     * Pixel size of each axis, truncated to int; 0 until a scale or single-grid setter runs.
     */
    private int pixelSpaceX;

    private int pixelSpaceY;

    private int pixelSpaceZ;

    /**
     * Starts at the low or high x and y depending on each grid's direction, with the grid spaces
     * as width and height.
     */
    private Rectangle2D.Double itsXYBorders;

    /**
     * Read by subclasses such as Constraint to decide whether to print alerts.
     */
    public boolean doWarnings;

    /*=============================
    default constructor
    =============================*/
    public GridSpace3D()
    {
        this(0, 0, 0, 0, 0, 0);
    }

    /*=============================
    constructor
    =============================*/
    public GridSpace3D(java.awt.Rectangle rec)
    {
        // The rectangle's x..x+width and y..y+height become the bounds, and z is set to 0..0.
        this(rec.x, rec.x + rec.width, rec.y, rec.y + rec.height, 0, 0);
    }

    /*=============================
    constructor
    =============================*/
    public GridSpace3D(SpatialVector minXYZ, SpatialVector maxXYZ)
    {
        this(minXYZ.getX(), maxXYZ.getX(), minXYZ.getY(), maxXYZ.getY(), minXYZ.getZ(), maxXYZ.getZ());
    }

    /*=============================
    constructor
    =============================*/
    public GridSpace3D(double lowX, double highX, double lowY, double highY)
    {
        this(lowX, highX, lowY, highY, 0, 0);
    }

    /*=============================
    constructor
    =============================*/
    public GridSpace3D(Grid theXGrid, Grid theYGrid)
    {
        // The third axis gets a Grid built from 0 and 0.
        this(theXGrid, theYGrid, new Grid(0, 0));
    }

    /*=============================
    constructor
    =============================*/
    public GridSpace3D(Grid theXGrid, Grid theYGrid, Grid theZGrid)
    {
        // The Grid objects are kept by reference, so later changes made through the caller's
        // references show up here. Pixel extents stay 0 until a scale is set.
        xGrid = theXGrid;
        yGrid = theYGrid;
        zGrid = theZGrid;
        updateRatios();
    }

    /*=============================
    constructor
    =============================*/
    public GridSpace3D(double lowX, double highX, double lowY, double highY, double lowZ, double highZ)
    {
        // Only ratios and borders are computed; pixel extents stay 0 until a scale or grid setter
        // runs.
        setDimensions(lowX, highX, lowY, highY, lowZ, highZ);
    }

    /*=============================
    setDimensions
    =============================*/
    public void setDimensions(double lowX, double highX, double lowY, double highY, double lowZ, double highZ)
    {
        // All three grids are replaced with new Grid objects built from the bounds alone.
        xGrid = new Grid(lowX, highX);
        yGrid = new Grid(lowY, highY);
        zGrid = new Grid(lowZ, highZ);
        updateRatios();
    }

    /*=============================
    updateRatios
    =============================*/
    public void updateRatios()
    {
        xyRatio = xGrid.getSpace() / yGrid.getSpace();
        double lX;
        // A true direction puts the origin corner at the low value, otherwise at the high value.
        if (xGrid.getDirection())
        {
            lX = xGrid.getLow();
        }
        else
        {
            lX = xGrid.getHigh();
        }
        double lY;
        if (yGrid.getDirection())
        {
            lY = yGrid.getLow();
        }
        else
        {
            lY = yGrid.getHigh();
        }
        itsXYBorders = new Rectangle2D.Double(lX, lY, xGrid.getSpace(), yGrid.getSpace());
    }

    /*=============================
    setXGrid
    =============================*/
    public void setXGrid(Grid theXGrid)
    {
        xGrid = theXGrid;
        updateRatios();
        updatePixelExtent();
    }

    /*=============================
    setYGrid
    =============================*/
    public void setYGrid(Grid theYGrid)
    {
        yGrid = theYGrid;
        updateRatios();
        updatePixelExtent();
    }

    /*=============================
    setZGrid
    =============================*/
    public void setZGrid(Grid theZGrid)
    {
        // updateRatios is skipped because xyRatio and the XY borders do not depend on z.
        zGrid = theZGrid;
        updatePixelExtent();
    }

    /*=============================
    getXGrid
    =============================*/
    public Grid getXGrid()
    {
        return xGrid;
    }

    /*=============================
    getYGrid
    =============================*/
    public Grid getYGrid()
    {
        return yGrid;
    }

    /*=============================
    getZGrid
    =============================*/
    public Grid getZGrid()
    {
        return zGrid;
    }

    /*=============================
    getLowX
    =============================*/
    public double getLowX()
    {
        return xGrid.getLow();
    }

    /*=============================
    getHighX
    =============================*/
    public double getHighX()
    {
        return xGrid.getHigh();
    }

    /*=============================
    getLowY
    =============================*/
    public double getLowY()
    {
        return yGrid.getLow();
    }

    /*=============================
    getHighY
    =============================*/
    public double getHighY()
    {
        return yGrid.getHigh();
    }

    /*=============================
    getLowZ
    =============================*/
    public double getLowZ()
    {
        return zGrid.getLow();
    }

    /*=============================
    getHighZ
    =============================*/
    public double getHighZ()
    {
        return zGrid.getHigh();
    }

    /*=============================
    setNUnits
    =============================*/
    public void setNUnits(int xUnits, int yUnits, int zUnits) throws Exception
    {
        // Counts below 1 are raised to 1, with one warning for the whole call; (0, 5, -2) becomes
        // (1, 5, 1).
        if (xUnits < 1 || yUnits < 1 || zUnits < 1)
        {
            if (JavaGrinders.listWarnings) {JavaGrinders.itsStringer.tellln("InvalidOption Warning in GridSpace3D.setNUnits: Space must contain at least 1 compartment in each dimension");}
            if (xUnits < 1)
            {
                xUnits = 1;
            }
            if (yUnits < 1)
            {
                yUnits = 1;
            }
            if (zUnits < 1)
            {
                zUnits = 1;
            }
        }
        xGrid.setNUnits(xUnits);
        yGrid.setNUnits(yUnits);
        zGrid.setNUnits(zUnits);
    }

    /*=============================
    setNUnits
    =============================*/
    public void setNUnits(int xUnits, int yUnits) throws Exception
    {
        // The two-dimensional form gives z a single unit.
        setNUnits(xUnits, yUnits, 1);
    }

    /*=============================
    setAxisDirections
    =============================*/
    public void setAxisDirections(boolean xDir, boolean yDir)
    {
        // z defaults to true.
        setAxisDirections(xDir, yDir, true);
    }

    /*=============================
    setAxisDirections
    =============================*/
    public void setAxisDirections(boolean xDir, boolean yDir, boolean zDir)
    {
        // Borders are not recomputed here, so itsXYBorders keeps its previous corner until
        // updateRatios runs again.
        xGrid.setDirection(xDir);
        yGrid.setDirection(yDir);
        zGrid.setDirection(zDir);
    }

    /*=============================
    getXAxisDirection
    =============================*/
    public boolean getXAxisDirection()
    {
        return xGrid.getDirection();
    }

    /*=============================
    getYAxisDirection
    =============================*/
    public boolean getYAxisDirection()
    {
        return yGrid.getDirection();
    }

    /*=============================
    getZAxisDirection
    =============================*/
    public boolean getZAxisDirection()
    {
        return zGrid.getDirection();
    }

    /*=============================
    setWarnings
    =============================*/
    public void setWarnings(boolean warn)
    {
        doWarnings = warn;
        // The flag reaches only the grids held now; a grid passed in later through setXGrid keeps
        // its own setting.
        xGrid.setWarnings(warn);
        yGrid.setWarnings(warn);
        zGrid.setWarnings(warn);
    }

    /*=============================
    update PixelExtent
    =============================*/
    public void updatePixelExtent()
    {
        // Example: a span of 200 at scale 2.5 gives 500 pixels; the cast truncates fractions
        // toward zero.
        pixelSpaceX = (int) (xGrid.getSpace() * getXScale());
        pixelSpaceY = (int) (yGrid.getSpace() * getYScale());
        pixelSpaceZ = (int) (zGrid.getSpace() * getZScale());
    }

    /*=============================
    setSameXYScale
    =============================*/
    public void setSameXYScale(boolean sameScale)
    {
        sameXYScale = sameScale;
    }

    /*=============================
    setSameXYZScale
    =============================*/
    public void setSameXYZScale(boolean sameScale)
    {
        sameXYZScale = sameScale;
    }

    /*=============================
    getSameXYScale
    =============================*/
    public boolean getSameXYScale()
    {
        return sameXYScale;
    }

    /*=============================
    getSameXYZScale
    =============================*/
    public boolean getSameXYZScale()
    {
        return sameXYZScale;
    }

    /*=============================
    updateScales
    =============================*/
    public void updateScales(int availWid, int availHei)
    {
        // Depth 0 gives z a scale of 0 over the z span. With a zero z span that is 0/0, i.e. NaN,
        // and the int cast then gives a pixel depth of 0.
        updateScales(availWid, availHei, 0);
    }

    /*=============================
    updateScales
    =============================*/
    public void updateScales(int availWid, int availHei, int availDep)
    {
        // Dividing an int by a double gives a double scale, so 800 pixels over a span of 200 gives
        // 4. Each setter recomputes all three extents, and the sameXY flags are not consulted.
        setXScale(availWid / xGrid.getSpace());
        setYScale(availHei / yGrid.getSpace());
        setZScale(availDep / zGrid.getSpace());
    }

    /*=============================
    setXScale
    =============================*/
    public void setXScale(double newXScale)
    {
        xScale = newXScale;
        updatePixelExtent();
    }

    /*=============================
    setYScale
    =============================*/
    public void setYScale(double newYScale)
    {
        yScale = newYScale;
        updatePixelExtent();
    }

    /*=============================
    setZScale
    =============================*/
    public void setZScale(double newZScale)
    {
        zScale = newZScale;
        updatePixelExtent();
    }

    /*=============================
    getXScale
    =============================*/
    public double getXScale()
    {
        return xScale;
    }

    /*=============================
    getYScale
    =============================*/
    public double getYScale()
    {
        return yScale;
    }

    /*=============================
    getZScale
    =============================*/
    public double getZScale()
    {
        return zScale;
    }

    /*=============================
    getXYBorders
    =============================*/
    public Rectangle2D.Double getXYBorders()
    {
        return itsXYBorders;
    }

    /*=============================
    getPixelSpaceX
    =============================*/
    public int getPixelSpaceX()
    {
        return pixelSpaceX;
    }

    /*=============================
    getPixelSpaceY
    =============================*/
    public int getPixelSpaceY()
    {
        return pixelSpaceY;
    }

    /*=============================
    getPixelZ
    =============================*/
    public int getPixelZ()
    {
        return pixelSpaceZ;
    }

    /*=============================
    toString
    =============================*/
    @Override
    public String toString()
    {
        // Lines end with a carriage return only; spans are formatted with the shared df4 format.
        String aString = new String("low x: " + xGrid.getLow() + "; "
            + "high x: " + xGrid.getHigh() + "; "
            + "low y: " + yGrid.getLow() + "; "
            + "high y: " + yGrid.getHigh() + "; "
            + "low z: " + zGrid.getLow() + "; "
            + "high z: " + zGrid.getHigh() + ";\r");
        return new String(aString
            + "x dimension: " + JavaGrinders.df4.format(xGrid.getSpace())
            + "; y dimension: " + JavaGrinders.df4.format(yGrid.getSpace())
            + "; z dimension: " + JavaGrinders.df4.format(zGrid.getSpace()) + "\r");
    }

    /*=============================
    toXYRect
    =============================*/
    public Rectangle toXYRect()
    {
        // Uses the low edges regardless of axis direction, unlike itsXYBorders. All four values
        // are truncated to int.
        return new Rectangle(
            (int) xGrid.getLow(),
            (int) yGrid.getLow(),
            (int) xGrid.getSpace(),
            (int) yGrid.getSpace());
    }

    /*=============================
    toXZRect
    =============================*/
    public Rectangle toXZRect()
    {
        return new Rectangle(
            (int) xGrid.getLow(),
            (int) zGrid.getLow(),
            (int) xGrid.getSpace(),
            (int) zGrid.getSpace());
    }

    /*=============================
    toYZRect
    =============================*/
    public Rectangle toYZRect()
    {
        return new Rectangle(
            (int) yGrid.getLow(),
            (int) zGrid.getLow(),
            (int) yGrid.getSpace(),
            (int) zGrid.getSpace());
    }

    /*=============================
    getBinLoc
    =============================*/
    public Point getBinLoc(SpatialVector aVec)
    {
        // Bin index is the offset from low divided by the grid interval, truncated. With low 0,
        // interval 10 and 5 units, x = 37 gives bin 3. Only x and y are binned.
        int x = (int) ((aVec.getX() - this.getXGrid().getLow()) / this.getXGrid().getGridInterval());
        int y = (int) ((aVec.getY() - this.getYGrid().getLow()) / this.getYGrid().getGridInterval());
        //values on the upper edge go into the last bin
        if (x == this.getXGrid().getNUnits()) {x = this.getXGrid().getNUnits() - 1;}
        if (y == this.getYGrid().getNUnits()) {y = this.getYGrid().getNUnits() - 1;}
        return new Point(x, y);
    }

    /*=============================
    contains
    =============================*/
    public boolean contains(SpatialVector aVec)
    {
        // Bounds are inclusive on every axis, and z is always checked.
        if (aVec.getX() > xGrid.getHigh()) {return false;}
        if (aVec.getX() < xGrid.getLow()) {return false;}
        if (aVec.getY() > yGrid.getHigh()) {return false;}
        if (aVec.getY() < yGrid.getLow()) {return false;}
        if (aVec.getZ() > zGrid.getHigh()) {return false;}
        if (aVec.getZ() < zGrid.getLow()) {return false;}
        return true;
    }

    /*=============================
    contains
    =============================*/
    public boolean contains(GridSpace3D aSpace)
    {
        // Inclusive on every axis, so a box equal to this one counts as contained.
        if (aSpace.xGrid.getHigh() > xGrid.getHigh()) {return false;}
        if (aSpace.xGrid.getLow() < xGrid.getLow()) {return false;}
        if (aSpace.yGrid.getHigh() > yGrid.getHigh()) {return false;}
        if (aSpace.yGrid.getLow() < yGrid.getLow()) {return false;}
        if (aSpace.zGrid.getHigh() > zGrid.getHigh()) {return false;}
        if (aSpace.zGrid.getLow() < zGrid.getLow()) {return false;}
        return true;
    }

    /*=============================
    contains
    =============================*/
    public boolean contains(java.awt.geom.Point2D.Double aPoint)
    {
        return contains(new SpatialVector(aPoint));
    }

    /*=============================
    growToInclude
    =============================*/
    public GridSpace3D growToInclude(GridSpace3D otherSpace)
    {
        // Takes the smallest lows and largest highs of both boxes.
        double lowX = Math.min(xGrid.getLow(), otherSpace.xGrid.getLow());
        double highX = Math.max(xGrid.getHigh(), otherSpace.xGrid.getHigh());
        double lowY = Math.min(yGrid.getLow(), otherSpace.yGrid.getLow());
        double highY = Math.max(yGrid.getHigh(), otherSpace.yGrid.getHigh());
        double lowZ = Math.min(zGrid.getLow(), otherSpace.zGrid.getLow());
        double highZ = Math.max(zGrid.getHigh(), otherSpace.zGrid.getHigh());
        // The new grids come from bounds only, and pixel extents are not recomputed; this object
        // is returned so calls can be chained.
        setDimensions(lowX, highX, lowY, highY, lowZ, highZ);
        return this;
    }

    /*=============================
    clone
    =============================*/
    @Override
    public Object clone() throws CloneNotSupportedException
    {
        // Object.clone makes a shallow copy, so the clone shares the same Grid objects and border
        // rectangle. A grid changed in place on one object shows up in the other.
        return super.clone();
    }

    /*=============================
    getXYRatio
    =============================*/
    public double getXYRatio()
    {
        // Computed fresh, so it also reflects grids changed in place since the last updateRatios,
        // which the xyRatio field does not.
        return xGrid.getSpace() / yGrid.getSpace();
    }

    /*=============================
    getXZRatio
    =============================*/
    public double getXZRatio()
    {
        // Infinite or NaN when the z span is 0, as with the two-dimensional constructors.
        return xGrid.getSpace() / zGrid.getSpace();
    }

}
