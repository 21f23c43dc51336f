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
                Desktop desktop = Desktop.getDesktop();
                desktop.browse(u);
            }
            else
            {
                Runtime runtime = Runtime.getRuntime();
                runtime.exec("open " + u.toString());
            }

        }
        catch(Exception e)
        {
            try
            {
                Runtime runtime = Runtime.getRuntime();
                runtime.exec("open http://" + url);
            }
            catch (IOException e1)
            {
                e1.printStackTrace();
            }
        }
    }
}
