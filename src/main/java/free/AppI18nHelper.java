/*
 * Looks up localized strings from properties resources named after a base file name and the
 * locale. The bundle for each locale is loaded once and kept in a Hashtable. Lookups fall back to
 * the key text when the bundle or the key cannot be found. Plain lookups for non-root locales also
 * go through BB2Translator. The argument overloads format the text with MessageFormat instead.
 */
package free;

import bb.gui.ClientContext;
import bb.gui.i18n.BB2Translator;

import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

public class AppI18nHelper
{
    private Hashtable<Locale,ResourceBundle> localeBundles = new Hashtable<Locale,ResourceBundle>();
    private String filename = null;
    
    
    public AppI18nHelper( String filename )
    {
        // The field is assigned before the check, but the exception still stops the object from
        // being built.
        this.filename = filename;
        if( filename == null || filename.trim().isEmpty() )
            throw new NullPointerException( "i18n resource file name can't be null." );
    }
    private ResourceBundle getBundle( Locale locale )
    {
        ResourceBundle bundle = localeBundles.get( locale );
        if( bundle == null )
        {
            String bundleName = filename;
            // The name is built relative to this class, as Class.getResourceAsStream resolves it,
            // e.g. "msg" with en_US gives "msg_en_US.properties".
            if( locale != Locale.ROOT )
                bundleName += "_" + locale.toString() + ".properties";
            else
                bundleName += ".properties";
            try{
                bundle = new PropertyResourceBundle(getClass().getResourceAsStream(bundleName));  //使用此种读取方式从打包文件等读取i18n文件。
                localeBundles.put( locale, bundle );
            }catch( Exception ex )
            {
                ex.printStackTrace();
                // A failed load is not cached, so each later call tries to load it again.
                return null;
            }
            localeBundles.put( locale, bundle );
        }
        return bundle;
    }
    public String getString( String key )
    {
        return getString( key, ClientContext.getLocale() );
    }
    public String getString( String key, Locale locale )
    {
        String result = key.trim();
        ResourceBundle bundle = getBundle( locale );
        if ( bundle == null)
        {
            // The untrimmed key is returned here, while a missing key returns the trimmed one.
            return key;
        }
        try{
            result = getStringImpl( bundle, key.trim() );
        }catch( MissingResourceException ex )
        {
            System.out.println("missing i18n key(filename='" + filename + "'): " + key );
        }
        if( locale != Locale.ROOT ) {
            result = BB2Translator.filterTranslation( null, result );
        }
        return result;
    }
    public String getString( String key, String arg)
    {
        return getString(key, new String[]{arg});
    }
    public String getString(String key, Object[] args )
    {
        return getString( key, args, ClientContext.getLocale() );
    }
    public String getString( String key, Object[] args, Locale locale )
    {
        // A null key yields null here, whereas the other getString overloads would throw.
        if( key == null )
            return null;
        String result = key.trim();
        try{
            ResourceBundle bundle = getBundle( locale );
            if( bundle == null )
            {
                return result;
            }
            result = getStringImpl( bundle, key.trim() );
            // Without arguments the raw text is returned as is, so quotes and braces are not
            // processed by MessageFormat. This path skips BB2Translator filtering.
            if( args != null && args.length > 0 )
            {
                result = MessageFormat.format(result, args);
            }
        }catch( MissingResourceException ex )
        {
            // The missing key text is returned without formatting.
            System.out.println("missing i18n key: " + key );
        }
        return result;
    }
    private String getStringImpl( ResourceBundle bundle, String key )
    {
        String value = bundle.getString( key );
        return value;
    }

}
