package galvolio.srcd;

import android.content.Context;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that builds one DBStationRow per ItemData element and collects them in
 * listaRadioStanica; it can stop the parse early after the first Station_upd if the feed is not
 * newer than the stored date.
 */
public class CHandXml extends DefaultHandler{
    private String strLink = "";
    private String strTitle="No Title" ;
    private String strImage="";
    private String strWebSj="";
    private String strGrupa = "";
	private String strAktiv = "1";
    private String strDatUp="";

    private DBStationRow RStanicaPom;
    public ArrayList<DBStationRow> listaRadioStanica = new ArrayList<DBStationRow>();

    String currentValue = "";
    private boolean activeElement = false;
    /**
     * True until the first Station_upd has been handled; that first date is treated as the
     * feed-wide date and is checked once, and every later Station_upd goes to the current station
     * instead.
     */
    private boolean findanupdate_allmyposts=true;


    private boolean isItemElementOpen =false;
    private boolean isItemElementClose = true;
    private boolean isTitleElementOpen = false;
    private boolean isImageElementOpen = false;
    private boolean isLinkElementOpen = false;
    private boolean isWebElementOpen = false;
    private boolean isKategElementOpen = false;
	private boolean isAktElementOpen = false;
    private boolean isUpdElementOpen = false;

    private Context ctx;

    CHandXml(Context ctx) {
        this.ctx=ctx;
    }

    @Override
    public void startDocument() throws SAXException {

    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {

        // ItemData is matched on qName while the Station_* tags are matched on localName; the
        // namespace-aware parser that DBStationInit makes reports both.
        if (qName.equalsIgnoreCase("ItemData")) {
            // A new row is made for each ItemData, so fields that appear before the first ItemData
            // are not stored in any station.
            RStanicaPom = new DBStationRow(); //initialization of new station when opening the tag ItemData
            isItemElementOpen = true; // it is determined that an item tag is opened, when the tag is closed, then the collection
            //with data ("checks / updates") copied to the list
            isItemElementClose = false;
            activeElement = true;
        }
        //To recognize the beginning of title tags
        if (localName.equalsIgnoreCase("Station_nme")) {
            isTitleElementOpen = true;
            strTitle = "";
        }
        //To recognize the beginning of link tags
        if (localName.equalsIgnoreCase("Station_adr")) {
            isLinkElementOpen = true;
            strLink = "";
        }
        //To recognize the beginning of the image tag
        if (localName.equalsIgnoreCase("Station_img")) {
            isImageElementOpen = true;
            strImage = "";
        }
        //To recognize the beginning of last update tags
        if (localName.equalsIgnoreCase("Station_upd")) {
            isUpdElementOpen = true;
            strDatUp = "";
        }
        //To recognize the beginning of the website tag
        if (localName.equalsIgnoreCase("Station_web")) {
            isWebElementOpen = true;
            strWebSj = "";
        }
        //To recognize the beginning of the tag group
        if (localName.equalsIgnoreCase("Station_cat")) {
            isKategElementOpen = true;
            strGrupa = "";
        }
		//To recognize the beginning of the active tag
        if (localName.equalsIgnoreCase("Station_act")) {
            isAktElementOpen = true;
            strAktiv = "";
        }
    }

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {

        // SAX may deliver one element's text in several chunks, so the fields below append to a
        // buffer that startElement has already reset.
        String strCharacters = new String(ch, start, length);

        if (isTitleElementOpen) {
            strTitle += strCharacters;
        }

        if (isLinkElementOpen) {
            // Semicolons are removed from each chunk of the stream address.
            strLink += strCharacters.replace(";", "");
        }

        if (isImageElementOpen) {
            strImage += strCharacters;
        }
        if (isUpdElementOpen) {
            strDatUp = strDatUp + strCharacters;
        }

        if (isWebElementOpen) {
            strWebSj += strCharacters;
        }

        if (isKategElementOpen) {
            strGrupa += strCharacters;
        }

        if (isAktElementOpen) {
            strAktiv += strCharacters;
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {

        //Close items and place to collection tag
        if (localName.equalsIgnoreCase("ItemData") && isItemElementClose == false) {
            listaRadioStanica.add(RStanicaPom); // We place the station in the collection
            activeElement = false;
            isItemElementClose = true; // It is determined that the tag item closes it so as not to read it again
            isItemElementOpen=false; // It is determined that the item's tag is closed, so it can read data outside the item's tag

        }

        //It checks among other things whether we are in title tag
        if (localName.equalsIgnoreCase("Station_nme")) {
            // Field values are stored only while inside an ItemData; tags outside an item reset
            // their buffers but do not change any station.
            if (isItemElementOpen) RStanicaPom.setSName(strTitle);
            isTitleElementOpen = false;
        }

        //And whether we are in link (radio stream) tag
        if (localName.equalsIgnoreCase("Station_adr")) {

            if (isItemElementOpen) RStanicaPom.setStream(strLink);

            isLinkElementOpen = false;
        }

        //And whether we are in the image tag
        if (localName.equalsIgnoreCase("Station_img")) {
            if (isItemElementOpen) RStanicaPom.setLinkSlike(strImage);
            isImageElementOpen = false;
        }

        if (localName.equalsIgnoreCase("Station_web")) {
            if (isItemElementOpen) RStanicaPom.set_websites(strWebSj);
            isWebElementOpen = false;
        }
        if (localName.equalsIgnoreCase("Station_cat")) {
            if (isItemElementOpen) RStanicaPom.setGenre(strGrupa);
            isKategElementOpen = false;
        }
		if (localName.equalsIgnoreCase("Station_act")) {
            if (isItemElementOpen) RStanicaPom.setAktivna(strAktiv);
            isAktElementOpen = false;
        }

        //If the date is not newer than the last update, parsing stops
        if (qName.equalsIgnoreCase("Station_upd") && findanupdate_allmyposts) {

            isUpdElementOpen = false;
            findanupdate_allmyposts=false;
            if (!proveriDaliTrebaDaParsira(strDatUp))
            {
                Log.i("sax exc. send", "Send SAX exception");
                throw new SAXException();
            }
            else
            {
                Log.i("sax","Enter - continue parsing");
                Log.i("comparing","goes here 2");
                //Store the date of this update in a temp file
                write(strDatUp, "allPostUpdTmp");
            }
        }
        else if (qName.equalsIgnoreCase("Station_upd")){

            // Any Station_upd after the first is treated as the current station's update date;
            // this assumes an ItemData is open, because RStanicaPom is still null before the first
            // one.
            RStanicaPom.dateOfLastUpdate=strDatUp;
        }
    }

    @Override
    public void endDocument() throws SAXException {

    }

    //Reads the whole content of a private file
    public String read(String fileName) {
        String s = "";
        try {
            // openFileInput opens fileInputStream for reading
            FileInputStream fis = ctx.openFileInput(fileName);
            // Sizes the buffer from available(), so the result is whatever the stream reports as
            // readable without blocking; if the file is missing or the read fails, an empty string
            // is returned.
            byte[] input = new byte[fis.available()];
            while (fis.read(input) > 0) {
            }
            fis.close();
            s += new String(input);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return s;
    }


    public void write(String cont,String fileName) {
        FileOutputStream fos = null;

        try {
            // MODE_PRIVATE replaces any earlier contents of the file instead of appending to them.
            fos = ctx.openFileOutput(fileName, Context.MODE_PRIVATE);
            fos.write(cont.getBytes());
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    //Depending on the result of whether we will continue to crawl or not
    public boolean proveriDaliTrebaDaParsira(String dtStart)
    {
        boolean continueParsing=true;

        //If the last file (Allpostupd) is empty, that is, if this is the first run of the app
        if (read("allPostUpd").equals(""))
        {
            continueParsing=true;
            Log.i("comparing","initial returns that should be updated with");
        }
        else
        {
            // The pattern needs a literal trailing dot after the seconds, for example
            // "2020-01-31T10:15:00."; text without it makes parse throw, and the method then keeps
            // the default true.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'.'");

            try{
                Date date1 = format.parse(dtStart);
                Date date2 = format.parse(read("allPostUpd"));
                //here it should be checked for differences in the latest posting in the base of the current post in the list of XML posts
                int comparison = date1.compareTo(date2);
                // Date.compareTo returns exactly -1, 0 or 1, so the default branch is not reached.
                switch (comparison) {
                    case 1:	//1 means the first date is greater
                        continueParsing = true;
                        Log.i("comparing", "first date is greater");
                        break;
                    case 0: // 0 means dates are equal
                        continueParsing = false;
                        Log.i("comparing", "dates are equal");
                        break;
                    case -1: // -1 means smaller first
                        continueParsing = false;
                        Log.i("comparing", "smaller first");
                        break;
                    default:
                        Log.i("comparing", "error in the comparison of");
                }
            }
            catch(Exception e)
            {
                Log.i("comparing", "an error in the comparison---->" + e.toString());
            }
        }
        return continueParsing;
    }
}
