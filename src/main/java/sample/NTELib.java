/*
 * Holds one row of part data as JavaFX string properties for display in a table: an item number,
 * an industry item number, a note, a category and a datasheet URL. The two link getters build a
 * fresh Hyperlink on each call, which opens its address through BrowserOpen when clicked.
 * setXReference swaps the note for a lookup value keyed on category and note, so it needs both of
 * those setters to have run first.
 */
package sample;

import java.util.Map;

import javafx.beans.property.SimpleStringProperty;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

import sample.Code.BrowserOpen;

public class NTELib {


    private SimpleStringProperty NTEItemNumber;
    private SimpleStringProperty IndustryItemNumber;
    private SimpleStringProperty NTENote;
    private SimpleStringProperty NTECategory;
    private SimpleStringProperty NTEDatasheetUrl;
    private SimpleStringProperty NTEBuyNowUrl;



    public String getIndustryItemNumber() {
        return IndustryItemNumber.get();
    }

    public String getNTEItemNumber()
    {
        return NTEItemNumber.get();
    }

    public void setIndustryItemNumber(String industryItemNumber) {
        // Setters replace the property object instead of setting its value, so anything bound to
        // the old property does not see the new value.
        this.IndustryItemNumber = new SimpleStringProperty(industryItemNumber);
    }
    public SimpleStringProperty industryItemNumberProperty()
    {
        return IndustryItemNumber;
    }
    public SimpleStringProperty IndustryItemNumberProperty()
    {
        return IndustryItemNumber;
    }


    public void setNTENote(String NTENote)
    {
        // A null note leaves the property unset, so NTENoteProperty returns null and setXReference
        // skips this row.
        if (NTENote!=null)
        {
            this.NTENote = new SimpleStringProperty(NTENote);
        }

    }
    public SimpleStringProperty NTENoteProperty()
    {
        return NTENote;
    }

    public void setNTECategory(String NTECategory)
    {
        if (NTECategory!=null)
        {
            this.NTECategory = new SimpleStringProperty(NTECategory);
        }
    }
    public SimpleStringProperty NTECategoryProperty() {
        return NTECategory;
    }

    public void setNTEItemNumber(String ItemNumber)
    {

        this.NTEItemNumber = new SimpleStringProperty(ItemNumber);
    }

    public SimpleStringProperty NTEItemNumberProperty()
    {
        return NTEItemNumber;
    }

    public Hyperlink getNTEDatasheetUrl()
    {
        // The icon and link are built anew on every call; the link is returned even when no
        // datasheet URL was stored, just without an action.
        Image image = new Image(this.getClass().getClassLoader().getResourceAsStream("pdf.gif"));
        Hyperlink link = new Hyperlink();
        Tooltip toolTip = new Tooltip("This will open in your browser, you will require an internet connection to view this.");
        link.setTooltip(toolTip);
        link.setGraphic(new ImageView(image));
        link.setVisited(true);

        if (this.NTEDatasheetUrl != null)
        {
            // The URL is read once here, so the action keeps the value held at the time of this
            // call.
            String url = this.NTEDatasheetUrl.get();
            link.setOnAction(event -> new BrowserOpen().open(url));
        }

        return link;

    }

    public Hyperlink getNTEBuyNowUrl()
    {
        Hyperlink link = new Hyperlink();
        Tooltip toolTip = new Tooltip("This will open in your browser, you will require an internet connection to view this.");
        link.setTooltip(toolTip);
        link.setText("Buy Now");
        link.setVisited(true);

        if(this.NTEItemNumber != null)
        {
            // Appends the current item number to the product page base, so item 123 ends in
            // /ENG/PRODUCT/123.
            String url = "https://www.partsstore.example/ENG/PRODUCT/" + this.NTEItemNumber.get();

            link.setOnAction(event -> new BrowserOpen().open(url));

        }
        return link;

    }

    public void setNTEDatasheetUrl(String Url)
    {
        // An empty string leaves the property null, which yields a datasheet link with no action;
        // a null argument throws here.
        if (!Url.equalsIgnoreCase(""))
        {
            this.NTEDatasheetUrl = new SimpleStringProperty(Url);
        }

    }

    public void setNTEBuyNowUrl(String ItemNumber)
    {
        if (!ItemNumber.equalsIgnoreCase(""))
        {
            this.NTEBuyNowUrl = new SimpleStringProperty("https://www.partsstore.example/ENG/PRODUCT/" + ItemNumber);
        }
    }

    public void setXReference(Map<String, String> notes)
    {
        if (NTENote != null && NTECategory != null)
        {

            // Lowercased and stripped of a leading "nte ", so category "NTE Diodes" with note "5"
            // gives key "diodes5"; the note itself keeps its case.
            String category = NTECategory.get().toLowerCase();

                if (category.startsWith("nte "))
                {
                    category = category.substring(4);
                }


            String key = category + NTENote.get();


            if (notes.containsKey(key))
            {
                // Set on the existing property, so bound cells update; when the key is absent the
                // original note stays.
                NTENote.set(notes.get(key));
            }
        }
    }

}
