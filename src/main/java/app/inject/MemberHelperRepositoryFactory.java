package app.inject;

import com.tortafen.core.data.repository.member.MemberHelperRepository;
import com.tortafen.dagger.AppHiltModule;

import dagger.internal.Factory;

import dagger.internal.Preconditions;
import member.MemberHelperDataSource;

public abstract class MemberHelperRepositoryFactory implements Factory {
  /**
   * Gets a MemberHelperRepository for the given data source from AppHiltModule, then passes it
   * through Preconditions.checkNotNullFromProvides.
   */
  public static MemberHelperRepository provideMemberHelperRepository(
      MemberHelperDataSource memberHelperDataSource) {
    return Preconditions.checkNotNullFromProvides(AppHiltModule.INSTANCE.provideMemberHelperRepository(memberHelperDataSource));
  }
}
