/*
 * Shows the variables of a VariableOrganizer in a Swing table window, with one column per variable
 * named after it and one row per data row, and writes all rows to a file on save. The constructor
 * copies each value into the table model once. Saving goes through doSave or doSaveAs to
 * saveTheContent, which exports the organizer's data table rather than the cells held by the
 * JTable.
 */
package com.ralderex.JavaGrinders;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class DataTablePresenter extends Presenter
{

    JTable itsTable;
    VariableOrganizer itsOrganizer = null;
    public int itsNCols;
    public int itsNRows;
    public DataTablePresenter(VariableOrganizer anOrganizer, String Title)
    {
       super(Title, 0.0);
       try
       {
            // A null organizer throws here, but the catch at the end only prints it, so the frame
            // is built with no content and itsOrganizer stays null.
            if (anOrganizer == null)
            {
                throw new Exception ("InvalidDataException in DataTablePresenter: "
                        + "provided VariableOrganizer is null");
            }
           itsOrganizer = anOrganizer;
           getAccessibleContext().setAccessibleDescription(
                "A frame that displays data in form of a table");
        // create column headers for table
        Vector columnHeaders = new Vector(0);


        // add Variable names as columnheaders
        for (int i = 0; i < itsOrganizer.getNVariables(); i++)
        {
            columnHeaders.addElement(((Variable)itsOrganizer.elementAt(i)).getName());
        }
        // The model is created with the header names and getNRows empty rows, which setValueAt
        // below then fills by row j and column i.
        itsTable = new JTable(new DefaultTableModel(columnHeaders, itsOrganizer.getNRows() ));
        itsNCols = anOrganizer.getNVariables();
        itsNRows = anOrganizer.getNRows();
        // copy data from OrgaNzed Variables to table model
        Variable aVar;
        for (int i = 0; i < itsOrganizer.getNVariables(); i++)
        {
            aVar = (Variable)itsOrganizer.elementAt(i);
            for (int j = 0; j < itsOrganizer.getNRows(); j++)
            {
                itsTable.setValueAt( aVar.getValue(j), j, i);
            }
        }

        getContentPane().add(new JScrollPane(itsTable));
        pack();
       }catch(Exception e){e.printStackTrace();}
    }

   // doFile events: Quit, Close, Save, Save as
      public void handleQuit()
      {
          super.handleQuit();
          doClose();
      }

      public void doClose()
      {
          dispose();
      }
 
      public void doSave()
      {
          // A window titled "Untitled" has no file yet, so the user is asked for one; otherwise
          // the title itself is used as the file path.
          if ("Untitled".equals(getTitle()))
          {
             doSaveAs();
          }
          else
          {
             saveTheContent(new File(getTitle()));  
          }

      }

      public void doSaveAs()
      {
        try{
            // create File chooser
            JFileChooser chooser = new JFileChooser();
            int returnVal = chooser.showSaveDialog(this);
            // Cancelling or closing the dialog saves nothing.
            if (returnVal == JFileChooser.APPROVE_OPTION)
            {
                saveTheContent(chooser.getSelectedFile());
            }
        }catch(Exception e){e.printStackTrace();}

      }

      public void saveTheContent(File exportFile)
      {
       try {
                // The table of every row is built first, so a table that cannot be written leaves
                // exportFile as it was. FileWriter creates exportFile or truncates an existing one.
                // Errors are printed, not rethrown.
                itsOrganizer.selectAllRows();
                // selectAllRows has just changed the organizer's row selection, and nothing here
                // sets it back after saving.
                DataTable aTable = itsOrganizer.asDataTable();
                FileWriter fw = new FileWriter(exportFile);
                BufferedWriter bw = new BufferedWriter(fw);

                aTable.toFile(bw);
                bw.close();
                JavaGrinders.itsStringer.tellln("file saved: wrote data to file.");

        }

        catch(Exception e)
        {
          e.printStackTrace();
        }

      }

}
