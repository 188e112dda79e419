/*
 * Narrows the return type of Glide's fluent request methods so that chained calls keep returning
 * this builder type. Every override forwards to the RequestBuilder method with the same signature
 * and casts the result. Behaviour, option storage and validation all stay in the base class.
 */
package app.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;

/**
 * The casts are raw and unchecked. They rely on the base method returning either this builder or a
 * copy made by clone, which keeps the runtime class.
 */
public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType>
{

    /**
     * Package-private, so only code in app.glide can create these builders; all four arguments go
     * to RequestBuilder unchanged.
     */
    GlideRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context)
    {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> addListener(RequestListener<TranscodeType> listener)
    {
        // Adds to any listeners already set, whereas listener below replaces them.
        return (GlideRequestBuilder)super.addListener(listener);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> options)
    {
        // Merges the given options into this request; a GlideRequestOptions instance is accepted
        // like any other BaseRequestOptions.
        return (GlideRequestBuilder)super.apply(options);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> autoClone()
    {
        // Once auto-cloning is on, later option calls in the base class work on a copy, which is
        // why each override returns the base result instead of this.
        return (GlideRequestBuilder)super.autoClone();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> centerCrop()
    {
        return (GlideRequestBuilder)super.centerCrop();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> centerInside()
    {
        return (GlideRequestBuilder)super.centerInside();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> circleCrop()
    {
        return (GlideRequestBuilder)super.circleCrop();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> clone()
    {
        // The cast holds because the copy is made from this object and so has the same runtime
        // class.
        return (GlideRequestBuilder)super.clone();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> decode(Class<?> resourceClass)
    {
        return (GlideRequestBuilder)super.decode(resourceClass);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> disallowHardwareConfig()
    {
        return (GlideRequestBuilder)super.disallowHardwareConfig();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy)
    {
        return (GlideRequestBuilder)super.diskCacheStrategy(strategy);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> dontAnimate()
    {
        return (GlideRequestBuilder)super.dontAnimate();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> dontTransform()
    {
        // Clears transformations configured earlier in the chain, so where this call sits in the
        // chain matters.
        return (GlideRequestBuilder)super.dontTransform();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> downsample(DownsampleStrategy strategy)
    {
        return (GlideRequestBuilder)super.downsample(strategy);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> encodeFormat(Bitmap.CompressFormat format)
    {
        return (GlideRequestBuilder)super.encodeFormat(format);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> encodeQuality(int quality)
    {
        // The quality is passed on unchecked here; any range check belongs to the base class.
        return (GlideRequestBuilder)super.encodeQuality(quality);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> error(int resourceId)
    {
        // error supplies what is shown when the load fails, while fallback below is used when the
        // model is null. Each has a resource id form and a Drawable form.
        return (GlideRequestBuilder)super.error(resourceId);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> error(Drawable drawable)
    {
        return (GlideRequestBuilder)super.error(drawable);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> fallback(int resourceId)
    {
        return (GlideRequestBuilder)super.fallback(resourceId);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> fallback(Drawable drawable)
    {
        return (GlideRequestBuilder)super.fallback(drawable);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> fitCenter()
    {
        return (GlideRequestBuilder)super.fitCenter();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> format(DecodeFormat format)
    {
        return (GlideRequestBuilder)super.format(format);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> frame(long frameTime)
    {
        // The frame time is in microseconds and selects which video frame is decoded.
        return (GlideRequestBuilder)super.frame(frameTime);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> listener)
    {
        // Replaces every listener set earlier, including ones added with addListener.
        return (GlideRequestBuilder)super.listener(listener);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(Bitmap bitmap)
    {
        // Java picks among these load overloads by the argument's declared type. A String held in
        // an Object variable therefore goes to load(Object), not load(String).
        return (GlideRequestBuilder)super.load(bitmap);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(Uri uri)
    {
        return (GlideRequestBuilder)super.load(uri);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(Integer resourceId)
    {
        return (GlideRequestBuilder)super.load(resourceId);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(Object model)
    {
        return (GlideRequestBuilder)super.load(model);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(String s)
    {
        return (GlideRequestBuilder)super.load(s);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> lock()
    {
        return (GlideRequestBuilder)super.lock();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> onlyRetrieveFromCache(boolean enabled)
    {
        // When enabled, the request is served only from caches and does not fetch the source.
        return (GlideRequestBuilder)super.onlyRetrieveFromCache(enabled);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> optionalCenterCrop()
    {
        // The optional variants apply the transformation only where the resource type supports it,
        // instead of failing for unsupported types.
        return (GlideRequestBuilder)super.optionalCenterCrop();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> optionalCenterInside()
    {
        return (GlideRequestBuilder)super.optionalCenterInside();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> optionalCircleCrop()
    {
        return (GlideRequestBuilder)super.optionalCircleCrop();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> optionalFitCenter()
    {
        return (GlideRequestBuilder)super.optionalFitCenter();
    }

    @Override
    public <Y> GlideRequestBuilder<TranscodeType> optionalTransform(Class<Y> resourceClass, Transformation<Y> transformation)
    {
        return (GlideRequestBuilder)super.optionalTransform(resourceClass, transformation);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> optionalTransform(Transformation<Bitmap> transformation)
    {
        return (GlideRequestBuilder)super.optionalTransform(transformation);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> override(int size)
    {
        // A single size is used for both width and height, so override(100) asks for a 100 by 100
        // target.
        return (GlideRequestBuilder)super.override(size);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> override(int width, int height)
    {
        return (GlideRequestBuilder)super.override(width, height);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> placeholder(int resourceId)
    {
        return (GlideRequestBuilder)super.placeholder(resourceId);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> placeholder(Drawable drawable)
    {
        return (GlideRequestBuilder)super.placeholder(drawable);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> priority(Priority priority)
    {
        return (GlideRequestBuilder)super.priority(priority);
    }

    @Override
    public <Y> GlideRequestBuilder<TranscodeType> set(Option<Y> option, Y value)
    {
        // Stores a value for a decoding option; the type parameter ties the value's type to the
        // option's.
        return (GlideRequestBuilder)super.set(option, value);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> signature(Key key)
    {
        // The key becomes part of the cache key, so changing it makes cached results for the same
        // model miss.
        return (GlideRequestBuilder)super.signature(key);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> sizeMultiplier(float multiplier)
    {
        // The multiplier scales the target size; the base class checks its range, not this
        // override.
        return (GlideRequestBuilder)super.sizeMultiplier(multiplier);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> skipMemoryCache(boolean skip)
    {
        // Skipping the memory cache does not affect the disk cache, which diskCacheStrategy
        // controls.
        return (GlideRequestBuilder)super.skipMemoryCache(skip);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> theme(Resources.Theme theme)
    {
        return (GlideRequestBuilder)super.theme(theme);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> timeout(int timeoutMs)
    {
        // The timeout is in milliseconds and is passed through unchanged.
        return (GlideRequestBuilder)super.timeout(timeoutMs);
    }

    @Override
    public <Y> GlideRequestBuilder<TranscodeType> transform(Class<Y> resourceClass, Transformation<Y> transformation)
    {
        return (GlideRequestBuilder)super.transform(resourceClass, transformation);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> transform(Transformation<Bitmap> transformation)
    {
        return (GlideRequestBuilder)super.transform(transformation);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> transform(Transformation<Bitmap>... transformations)
    {
        // Several transformations are applied in the given order. This varargs override is not
        // final, so it cannot carry @SafeVarargs, and callers may get generic array warnings.
        return (GlideRequestBuilder)super.transform(transformations);
    }

    @Override
    @Deprecated
    public GlideRequestBuilder<TranscodeType> transforms(Transformation<Bitmap>... transformations)
    {
        // A deprecated alias that forwards to the base transforms method.
        return (GlideRequestBuilder)super.transforms(transformations);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> useAnimationPool(boolean enabled)
    {
        return (GlideRequestBuilder)super.useAnimationPool(enabled);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean enabled)
    {
        return (GlideRequestBuilder)super.useUnlimitedSourceGeneratorsPool(enabled);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> transition(TransitionOptions<?, ? super TranscodeType> transitionOptions)
    {
        // The ? super bound allows transition options written for a supertype of the transcode
        // type.
        return (GlideRequestBuilder)super.transition(transitionOptions);
    }
}
