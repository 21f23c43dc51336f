/*
 * Opens a URL in the system browser through the AWT desktop, falling back to running an external
 * "open" command when the desktop is unsupported or the first attempt throws.
 */
package sample.Code;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;

public class BrowserOpen
{

    public BrowserOpen()
    {

    }

    public void open(String url)
    {
        try
        {
            URI u = new URI(url);
            if(Desktop.isDesktopSupported())
            {
                Desktop.getDesktop().browse(u);
            }
            else
            {
                Runtime.getRuntime().exec("open " + u.toString());
            }

        }
        catch(Exception e)
        {
            try
            {
                Runtime.getRuntime().exec("open http://" + url);
            }
            catch (IOException e1)
            {
                e1.printStackTrace();
            }
        }
    }
}
