// Stand-in for the Flutter embedding (io.flutter:flutter_embedding_*, served only from Flutter's own
// storage). No Dart VM runs here: engines, views and channels exist so that the host code runs.
package io.flutter.embedding.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;

/** Shows a FlutterView on a cached engine, looked up by the id it was built with. */
public class FlutterFragment extends Fragment {
    private static final String ARG_ENGINE_ID = "cached_engine_id";

    public static class CachedEngineFragmentBuilder {
        private final String engineId;

        CachedEngineFragmentBuilder(String engineId) {
            this.engineId = engineId;
        }

        public FlutterFragment build() {
            FlutterFragment fragment = new FlutterFragment();
            Bundle args = new Bundle();
            args.putString(ARG_ENGINE_ID, engineId);
            fragment.setArguments(args);
            return fragment;
        }
    }

    public static CachedEngineFragmentBuilder withCachedEngine(String engineId) {
        return new CachedEngineFragmentBuilder(engineId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String id = requireArguments().getString(ARG_ENGINE_ID);
        FlutterEngine engine = FlutterEngineCache.getInstance().get(id);
        if (engine == null) {
            throw new IllegalStateException("The requested cached FlutterEngine did not exist in the FlutterEngineCache: '" + id + "'");
        }
        FlutterView view = new FlutterView(requireContext());
        view.attachToFlutterEngine(engine);
        return view;
    }
}
