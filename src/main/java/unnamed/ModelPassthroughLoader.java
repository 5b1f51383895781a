package unnamed;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

/**
 * A loader for treating passed models as data.
 *
 * @param <Model> The type of data that will be treated as both a model and data.
 */
public class ModelPassthroughLoader<Model> implements ModelLoader<Model, Model> {

  private static final ModelPassthroughLoader<?> INSTANCE = new ModelPassthroughLoader<>();

  /**
   * A factory for returning the singleton {@link ModelPassthroughLoader} for all models.
   *
   * @param <Model> The type of data that will be treated as both a model and data.
   */
  public static class Factory<Model> implements ModelLoaderFactory<Model, Model> {

    private static final Factory<?> INSTANCE = new Factory<>();

    @Deprecated
    public Factory() {}

    @SuppressWarnings("unchecked")
    public static <T> Factory<T> getInstance() {
      return (Factory<T>) INSTANCE;
    }

    @NonNull
    @Override
    public ModelLoader<Model, Model> build(MultiModelLoaderFactory multiFactory) {
      return ModelPassthroughLoader.getInstance();
    }

    @Override
    public void teardown() {
    }
  }

  @SuppressWarnings("unchecked")
  public static <T> ModelPassthroughLoader<T> getInstance() {
    return (ModelPassthroughLoader<T>) INSTANCE;
  }

  @Deprecated
  public ModelPassthroughLoader() {
  }

  @Override
  public LoadData<Model> buildLoadData(
      @NonNull Model model, int width, int height, @NonNull com.bumptech.glide.load.Options options) {
    return new LoadData<>(new ObjectKey(model), new LocalDataFetcher<>(model));
  }

  @Override
  public boolean handles(@NonNull Model model) {
    return true;
  }

  private static class LocalDataFetcher<Model> implements DataFetcher<Model> {

    private final Model model;

    LocalDataFetcher(Model model) {
      this.model = model;
    }

    @Override
    @NonNull
    public DataSource getDataSource() {
      return DataSource.LOCAL;
    }

    @Override
    public void loadData(
        @NonNull Priority priority, @NonNull DataFetcher.DataCallback<? super Model> callback) {
      callback.onDataReady(model);
    }

    @Override
    @NonNull
    @SuppressWarnings("unchecked")
    public Class<Model> getDataClass() {
      return (Class<Model>) model.getClass();
    }

    @Override
    public void cleanup() {
      // Do nothing.
    }

    @Override
    public void cancel() {
      // Do nothing.
    }
  }
}
