/*
 * An option set for Glide requests whose fluent methods return this class instead of
 * RequestOptions, so chains of option calls need no casts. Each override calls the RequestOptions
 * method with the same signature and casts its result. Storage, locking and checks stay in the
 * base class. Instances can be passed to GlideRequestBuilder.apply in the same package.
 */
package app.glide;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;

public final class GlideRequestOptions extends RequestOptions
{

    /**
     * Starts with the base RequestOptions defaults; every setting is added through the methods
     * below.
     */
    public GlideRequestOptions()
    {
    }

    @Override
    public GlideRequestOptions optionalCenterInside()
    {
        // Optional transformations are skipped for resource types they cannot handle, instead of
        // making the load fail.
        return (GlideRequestOptions) super.optionalCenterInside();
    }

    @Override
    public GlideRequestOptions optionalCircleCrop()
    {
        return (GlideRequestOptions) super.optionalCircleCrop();
    }

    @Override
    public GlideRequestOptions optionalFitCenter()
    {
        return (GlideRequestOptions) super.optionalFitCenter();
    }

    @Override
    public <Y> GlideRequestOptions optionalTransform(Class<Y> resourceClass, Transformation<Y> transformation)
    {
        // The class argument picks which resource type the transformation is registered for.
        return (GlideRequestOptions) super.optionalTransform(resourceClass, transformation);
    }

    @Override
    public GlideRequestOptions optionalTransform(Transformation<Bitmap> transformation)
    {
        return (GlideRequestOptions) super.optionalTransform(transformation);
    }

    @Override
    public GlideRequestOptions override(int size)
    {
        // override(size) is the square case: override(64) requests 64 by 64.
        return (GlideRequestOptions) super.override(size);
    }

    @Override
    public GlideRequestOptions override(int width, int height)
    {
        return (GlideRequestOptions) super.override(width, height);
    }

    @Override
    public GlideRequestOptions placeholder(int resourceId)
    {
        // The placeholder is shown while the load runs; both a resource id form and a Drawable
        // form are offered.
        return (GlideRequestOptions) super.placeholder(resourceId);
    }

    @Override
    public GlideRequestOptions placeholder(Drawable drawable)
    {
        return (GlideRequestOptions) super.placeholder(drawable);
    }

    @Override
    public GlideRequestOptions priority(Priority priority)
    {
        // Priority only orders this request against others waiting to load.
        return (GlideRequestOptions) super.priority(priority);
    }

    @Override
    public <Y> GlideRequestOptions set(Option<Y> option, Y value)
    {
        // The generic parameter makes the value's type match the option's declared type at compile
        // time.
        return (GlideRequestOptions) super.set(option, value);
    }

    @Override
    public GlideRequestOptions signature(Key key)
    {
        // Changing the signature key gives a different cache entry for the same model.
        return (GlideRequestOptions) super.signature(key);
    }

    @Override
    public GlideRequestOptions sizeMultiplier(float multiplier)
    {
        return (GlideRequestOptions) super.sizeMultiplier(multiplier);
    }

    @Override
    public GlideRequestOptions skipMemoryCache(boolean skip)
    {
        return (GlideRequestOptions) super.skipMemoryCache(skip);
    }

    @Override
    public GlideRequestOptions theme(Resources.Theme theme)
    {
        // The theme is used when resolving drawable resources such as placeholders.
        return (GlideRequestOptions) super.theme(theme);
    }

    @Override
    public GlideRequestOptions timeout(int timeoutMs)
    {
        return (GlideRequestOptions) super.timeout(timeoutMs);
    }

    @Override
    public <Y> GlideRequestOptions transform(Class<Y> resourceClass, Transformation<Y> transformation)
    {
        return (GlideRequestOptions) super.transform(resourceClass, transformation);
    }

    @Override
    public GlideRequestOptions transform(Transformation<Bitmap> transformation)
    {
        // This form takes Bitmap transformations only; use the class-taking transform for other
        // resource types.
        return (GlideRequestOptions) super.transform(transformation);
    }

    @Override
    @SafeVarargs
    public final GlideRequestOptions transform(Transformation<Bitmap>... transformations)
    {
        // Transformations are applied in argument order; @SafeVarargs is allowed here because the
        // method is final.
        return (GlideRequestOptions) super.transform(transformations);
    }

    @Override
    @Deprecated
    @SafeVarargs
    public final GlideRequestOptions transforms(Transformation<Bitmap>... transformations)
    {
        // A deprecated alias that forwards to the base transforms method.
        return (GlideRequestOptions) super.transforms(transformations);
    }

    @Override
    public GlideRequestOptions useAnimationPool(boolean enabled)
    {
        return (GlideRequestOptions) super.useAnimationPool(enabled);
    }

    @Override
    public GlideRequestOptions useUnlimitedSourceGeneratorsPool(boolean enabled)
    {
        return (GlideRequestOptions) super.useUnlimitedSourceGeneratorsPool(enabled);
    }

    @Override
    public GlideRequestOptions apply(BaseRequestOptions<?> options)
    {
        // Copies the settings of the given options over this one's. The result is this object or
        // its copy, cast back to the narrower type.
        return (GlideRequestOptions) super.apply(options);
    }

    @Override
    public GlideRequestOptions autoClone()
    {
        // With auto-clone on, each later change is made on a copy, which leaves shared instances
        // untouched.
        return (GlideRequestOptions) super.autoClone();
    }

    @Override
    public GlideRequestOptions centerCrop()
    {
        return (GlideRequestOptions) super.centerCrop();
    }

    @Override
    public GlideRequestOptions centerInside()
    {
        return (GlideRequestOptions) super.centerInside();
    }

    @Override
    public GlideRequestOptions circleCrop()
    {
        return (GlideRequestOptions) super.circleCrop();
    }

    @Override
    public GlideRequestOptions clone()
    {
        // The copy keeps the runtime class of this object, so the cast back holds.
        return (GlideRequestOptions) super.clone();
    }

    @Override
    public GlideRequestOptions decode(Class<?> resourceClass)
    {
        return (GlideRequestOptions) super.decode(resourceClass);
    }

    @Override
    public GlideRequestOptions disallowHardwareConfig()
    {
        return (GlideRequestOptions) super.disallowHardwareConfig();
    }

    @Override
    public GlideRequestOptions diskCacheStrategy(DiskCacheStrategy strategy)
    {
        return (GlideRequestOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    public GlideRequestOptions dontAnimate()
    {
        return (GlideRequestOptions) super.dontAnimate();
    }

    @Override
    public GlideRequestOptions dontTransform()
    {
        // Drops transformations set earlier in the chain, so call order matters.
        return (GlideRequestOptions) super.dontTransform();
    }

    @Override
    public GlideRequestOptions downsample(DownsampleStrategy strategy)
    {
        return (GlideRequestOptions) super.downsample(strategy);
    }

    @Override
    public GlideRequestOptions encodeFormat(Bitmap.CompressFormat format)
    {
        return (GlideRequestOptions) super.encodeFormat(format);
    }

    @Override
    public GlideRequestOptions encodeQuality(int quality)
    {
        // The encoding quality is forwarded unchecked; the base class owns any range rule.
        return (GlideRequestOptions) super.encodeQuality(quality);
    }

    @Override
    public GlideRequestOptions error(int resourceId)
    {
        return (GlideRequestOptions) super.error(resourceId);
    }

    @Override
    public GlideRequestOptions error(Drawable drawable)
    {
        return (GlideRequestOptions) super.error(drawable);
    }

    @Override
    public GlideRequestOptions fallback(int resourceId)
    {
        return (GlideRequestOptions) super.fallback(resourceId);
    }

    @Override
    public GlideRequestOptions fallback(Drawable drawable)
    {
        // fallback is used when the model is null, and error is used when a load fails.
        return (GlideRequestOptions) super.fallback(drawable);
    }

    @Override
    public GlideRequestOptions fitCenter()
    {
        return (GlideRequestOptions) super.fitCenter();
    }

    @Override
    public GlideRequestOptions format(DecodeFormat format)
    {
        return (GlideRequestOptions) super.format(format);
    }

    @Override
    public GlideRequestOptions frame(long frameTime)
    {
        // The frame time is in microseconds, for decoding a chosen video frame.
        return (GlideRequestOptions) super.frame(frameTime);
    }

    @Override
    public GlideRequestOptions lock()
    {
        // Locking is delegated to the base class. After it, the base class refuses further changes
        // unless auto-clone is on.
        return (GlideRequestOptions) super.lock();
    }

    @Override
    public GlideRequestOptions onlyRetrieveFromCache(boolean enabled)
    {
        // When enabled, only cached data is used and no source fetch is made.
        return (GlideRequestOptions) super.onlyRetrieveFromCache(enabled);
    }

    @Override
    public GlideRequestOptions optionalCenterCrop()
    {
        // Same as centerCrop, except that it is skipped for resource types it cannot handle.
        return (GlideRequestOptions) super.optionalCenterCrop();
    }
}
