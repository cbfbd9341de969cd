/*
 * Looks up a Glide ResourceTranscoder for a pair of resource and target classes. register appends
 * entries in call order. getTranscoder returns the unit transcoder when the resource class already
 * fits the target type, otherwise the first registered entry that matches, and throws when none
 * does. getTranscodeClasses answers the same question as a list of target classes. All three
 * methods synchronize on the registry, so registration and lookup can run on different threads.
 */
package app.transcode;

import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

import java.util.ArrayList;
import java.util.List;

public class TranscoderRegistry
{
	private final List<TranscoderEntry> transcoders=new ArrayList<>();
	
	public synchronized ResourceTranscoder getTranscoder(Class resourceClass, Class transcodeClass)
	{
		// Example: a request from BitmapDrawable to Drawable returns the unit transcoder without
		// checking any entry.
		if(transcodeClass.isAssignableFrom(resourceClass))
		{
			return UnitTranscoder.getInstance();
		}
		
		for(TranscoderEntry entry:transcoders)
		{
			if(entry.matches(resourceClass, transcodeClass))
			{
				return entry.transcoder;
			}
		}
		
		throw new IllegalArgumentException("No transcoder registered to transcode from "+resourceClass+" to "+
				transcodeClass);
	}
	
	public synchronized List getTranscodeClasses(Class resourceClass, Class transcodeClass)
	{
		// The list gets transcodeClass once for each matching entry, so two matching registrations
		// add it twice; no match leaves the list empty.
		List transcodeClasses=new ArrayList();
		if(transcodeClass.isAssignableFrom(resourceClass))
		{
			transcodeClasses.add(transcodeClass);
			return transcodeClasses;
		}
		for(TranscoderEntry entry:transcoders)
		{
			if(entry.matches(resourceClass, transcodeClass))
			{
				transcodeClasses.add(transcodeClass);
			}
		}
		return transcodeClasses;
	}
	
	public synchronized void register(Class resourceClass, Class transcodeClass, ResourceTranscoder transcoder)
	{
        transcoders.add(new TranscoderEntry(resourceClass, transcodeClass, transcoder));
    }

    private static final class TranscoderEntry
    {
    	private final Class fromClass;
        private final Class toClass;
        final ResourceTranscoder transcoder;
        
        TranscoderEntry(Class fromClass, Class toClass, ResourceTranscoder transcoder)
        {
            this.fromClass = fromClass;
            this.toClass = toClass;
            this.transcoder = transcoder;
        }
        
        public boolean matches(Class resourceClass, Class transcodeClass)
        {
            // Matching allows subtypes on the input side and supertypes on the output side. An
            // entry from Drawable to byte[] therefore matches a request from BitmapDrawable to
            // byte[].
            return fromClass.isAssignableFrom(resourceClass) && transcodeClass.isAssignableFrom(toClass);
        }
    }    
}
