/*
 * Bridges server-supplied ResourceBean lists into the ResourceService pipeline. init creates the
 * service singleton, points its file generator at the resource cache directory and registers
 * BrandHandler and AreaHandler under the "brand" and "area" keys. initAdd should follow it, so
 * that those keys resolve to the registered handlers rather than to the default one. initAdd
 * converts each bean to a Resource and queues it.
 */
package com.veldelor.goods.httpservices.resservice.biz;

import android.app.Application;

import com.veldelor.goods.httpservices.resservice.biz.handler.AreaHandler;
import com.veldelor.goods.httpservices.resservice.biz.handler.BrandHandler;
import com.veldelor.goods.httpservices.resservice.core.Resource;
import com.veldelor.goods.httpservices.resservice.core.ResourceBean;
import com.veldelor.goods.httpservices.resservice.core.ResourceService;
import com.veldelor.goods.httpservices.resservice.core.filegenerate.ResourceFileGenerator;
import com.veldelor.goods.localfile.cache.CachePaths;
import com.veldelor.goods.util.ListUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ResServiceInit {
   public static String KEY_BRAND="brand";
   private final static int TYPE_ALL_BRAND = 0;
   private final static int TYPE_AREA = 1;

   public static String KEY_AREA="area";
   public static String KEY_CUR_BRAND="curBrand";

   /**
    * Copies the resource path into the URL and the secret key into the verify string. Type 0
    * becomes "brand" and type 1 becomes "area"; any other type leaves resKey null, which
    * ResourceService maps to DefaultResourceHandler.
    */
   private static List<Resource> convertToResource(List<ResourceBean> resourceBeanList) {
      List<Resource> result = new ArrayList<>();
      for (ResourceBean bean : resourceBeanList) {
         Resource resource = new Resource();
         resource.setDownloadUrl(bean.getResourcePath());
         resource.setVerify(bean.getSecretKey());
         switch (bean.getResourceType()) {
            case TYPE_ALL_BRAND:
               resource.setResKey(KEY_BRAND);
               break;
            case TYPE_AREA:
               resource.setResKey(KEY_AREA);
               // ResourceService only stores lazy resources; the area file is fetched when a
               // finder asks for it.
               resource.setLazyLoad(true);
               break;
         }
         result.add(resource);
      }
      return result;
   }

   public static void init(Application application) {
      ResourceService.init(application);
      ResourceService.getInstance().setFileGenerator(new ResourceFileGenerator(new File(CachePaths.INSTANCE.getResourceCacheDir())));
      ResourceService.getInstance().registerHandler(KEY_BRAND, BrandHandler.class);
      ResourceService.getInstance().registerHandler(KEY_AREA, AreaHandler.class);
   }

   public static void initAdd(List<ResourceBean> resourceBeanList) {
      if (ListUtils.isEmpty(resourceBeanList)) return;
      List<Resource> resources = convertToResource(resourceBeanList);
      ResourceService.getInstance().addDownloadResource(resources);
   }


}
