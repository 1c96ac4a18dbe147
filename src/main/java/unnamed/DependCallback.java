package unnamed;

import com.cydavia.sdk.appcatalog.model.DependOnPackagesInfo;

/**
 * 应用依赖检查回调
 */
public interface DependCallback extends ResultCallback<DependOnPackagesInfo> {
}
