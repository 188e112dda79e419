/*
 * Process-wide string-keyed cache that holds its values through weak references. An entry can
 * disappear once nothing else refers to its value, and get then returns null, the same as for a
 * missing key. put ignores a null key or value, and clear drops every reference and empties the
 * map.
 */
package com.veldelor.goods.httpservices.resservice.biz;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ResourceCacheManager {

   private final static Map<String, WeakReference<Object>> cache =Collections.synchronizedMap(new HashMap<String, WeakReference<Object>>());  //缓存

   public static void clear(){
      if(cache.size()<=0){
         return;
      }
      Set<String>keys=cache.keySet();
      String key;
      Reference value;
      // Iterating a synchronizedMap's key set needs a manual lock on the map itself.
      synchronized(cache){
      for (Iterator it = keys.iterator(); it.hasNext();) {
         key=(String)it.next();
         value=cache.get(key);
         if(value!=null){
            value.clear();
         }
      }
      cache.clear();
      }
   }
   public static <T>T get(String key) {
      Reference value=cache.get(key);
      if(value==null){
         return null;
      }
      if(value.get()==null){
         return null;
      }
      return (T) value.get();   //取值
   }

   public static void put(String key,Object value) {
      if(key==null||value==null){
         return;
      }
      WeakReference<Object> softValue=new WeakReference<>(value);
      cache.put(key,softValue);
   }

}
