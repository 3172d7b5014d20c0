package com.renredex.freedom;

import org.w3c.dom.CharacterData;
import org.w3c.dom.DOMException;

/**
 * A FreedomData object is the base for nodes that represent text or an
 * otherwise non-empty String.
 * 
 * The data is held either as a String or, once edited, in an expandable
 * text buffer.
 * 
 * The root class of FreedomData is FreedomComponent, therefore all methods not
 * specifically dealing with the functionality of FreedomData will execute through
 * FreedomComponent.
 **/
public abstract class FreedomData extends FreedomComponent implements CharacterData
{
    /**
     * The empty string.
     **/
    static final String EMPTYSTRING = "";
    

    /**
     * FreedomDatas have the ability to contain buffers, which allows them to
     * expand as larger Strings are added to them. If a null is given, Freedom
     * will allocate one later.
     **/
    FreedomTextBuffer dataBuffer = null;
    

    /**
     * The data as a String; null while the buffer holds newer data.
     **/
    String dataString;
    

    /**
     * FreedomData objects do not have data assigned to them by default.
     **/
    public FreedomData(short type)
    {
        this(type, EMPTYSTRING);
    }
    
    
    /**
     * A FreedomData object can be supplied with a String that will instantly
     * provide it with data.
     **/
    public FreedomData(short type, String initialString)
    {
        super(type);

        // Data starts as a String with no buffer. The first edit builds the buffer from this
        // String.
        this.dataString = initialString;
    }


    // CharacterData interface follows

    /**
     * This adds the string parameter to the end of a calling Node's data.
     **/
    public void appendData(String newText)
    {
        // Capacity fits the combined text. For example, 5 existing and 3 appended characters give
        // 8.
        if (dataBuffer == null)
        {
            dataBuffer = new FreedomTextBuffer(dataString.length() + newText.length());
            dataBuffer.append(dataString);
        }
        // A null dataString marks the buffer as the current copy. getData rebuilds the String when
        // it is next needed.
        dataString = null;
        dataBuffer.append(newText);
    }
    
    
    /**
     * The delete method deletes a specified number of characters starting
     * at a specified offset from the current Node.
     **/
    public void deleteData(int offset, int count)
        throws DOMException
    {
        if (dataBuffer == null)
        {
            dataBuffer = new FreedomTextBuffer(dataString);
        }
        // The offset may equal the length, meaning the end of the data. A negative or larger
        // offset raises exception(1) before anything changes. count is not checked here.
        if (offset < 0 || offset > dataBuffer.length())
        {
            throw Freedom.exception(1);
        }
        // The String copy is dropped only after the offset check passes, so a rejected call leaves
        // it current.
        dataString = null;
        dataBuffer.delete(offset, count);
    }
    
    
    /**
     * This is a synonym for getNodeValue()
     **/
    public String getData()
    {
        // The rebuilt String is cached, so repeated reads reuse it until the next edit.
        if (dataString == null)
        {
            dataString = dataBuffer.toString();
        }
        return dataString;
    }


    /**
     * This is the length of the node.
     **/
    public int getLength()
    {
        // Length is read from whichever copy is current, without rebuilding the String.
        return (dataString != null ? dataString.length() : dataBuffer.length());
    }


    /**
     * This gets the value of a given node. 
     **/
    public String getNodeValue()
    {
        return getData();
    }


    /**
     * getSize returns the length of the data in the object.
     **/
    public int getSize()
    {
        return (dataString != null ? dataString.length() : dataBuffer.length());
    }
    
    
    /**
     * this will insert a string into the calling object at the
     * specified location. For CharacterData objects, this can
     * be any location in (0..length).
     **/
     public void insertData(int offset, String argData)
        throws DOMException
     {
        if (dataBuffer == null)
        {
            // Capacity example: 4 existing and 6 inserted characters give 10.
            dataBuffer = new FreedomTextBuffer
				(dataString.length() + argData.length());
            dataBuffer.append(dataString);
        }
        if (offset < 0 || offset > dataBuffer.length())
        {
            throw Freedom.exception(1);
        }
        dataString = null;
        dataBuffer.insert(offset, argData);
     }
     
     
    /**
     * This replaces the given number of characters starting at the given
     * offset with the supplied string.
     **/
    public void replaceData(int offset, int count,
							String argData)
		throws DOMException
    {
        if (dataBuffer == null)
        {
            // Capacity example: 10 characters, with 3 replaced by a 5-character string, give 10 -
            // 3 + 5 = 12.
            dataBuffer = new FreedomTextBuffer
				(dataString.length() - count + argData.length());
            dataBuffer.append(dataString);
        }
        if (offset < 0 || offset > dataBuffer.length())
        {
            throw Freedom.exception(1);
        }
        dataString = null;
        dataBuffer.replace(offset, count, argData);
    }


    /**
     * This will set the data of the supplied node. This is a synonym for
     * setNodeValue().
     **/
    public void setData(String newContent)
    {
        // The buffer is discarded, so the new String is the only copy and the next edit builds a
        // fresh buffer.
        dataString = newContent;
        dataBuffer = null;
    }
    
    
    /**
     * This will set the object's value to be a given String.
     * For CharacterData objects, use this to alter the data.
     **/
    public void setNodeValue(String newValue)
    {
        setData(newValue);
    }
    
    
    /**
     * Returns count characters of the data starting at offset.
     **/
    public String substringData (int offset, int count)
        throws DOMException
    {
        if (dataString != null)
        {
            // count is turned into an end index. For example, offset 2 and count 3 return
            // characters 2 to 4. Ranges past the end raise the String's or buffer's own exception,
            // not a DOMException.
            return dataString.substring(offset, offset + count);
        }
        else
        {
            return dataBuffer.toString(offset, offset + count);
        }
    }
    
    
    /**
     * Converts to a String.
     **/
    public String toString()
    {
        if (dataString == null)
        {
            dataString = dataBuffer.toString();
        }
        return dataString;
    }
}
