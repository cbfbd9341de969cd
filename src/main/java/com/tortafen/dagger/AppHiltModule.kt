/*
 * Hilt module installed in the singleton component that wires the navigation engine, TTS playback
 * and the member and voice-language repositories. The Engine comes from MyApplication's engine
 * service. Its TtsSoundEngine feeds TtsBufferProvider, that provider feeds VrTtsPlayer, and the
 * player feeds TtsPlayerController. Every binding is @Singleton, so each lookup runs once per
 * component. If the engine service isn't up at first injection, a null Engine is kept for the
 * component's life, and the sound engine and audio buffers derived from it stay null too.
 */
package com.tortafen.dagger

import android.app.Application
import android.content.Context
import app.util.AccountSync
import app.util.MapVersionGuard
import app.util.VoiceChecker
import com.tortafen.MyApplication
import com.tortafen.audio.VrTtsPlayer
import com.tortafen.core.data.repository.member.MemberHelperRepository
import com.tortafen.core.data.repository.setting.voice.PrefSettingVoiceLanguageRepository
import com.tortafen.engine.Engine
import com.tortafen.model.tts.NaviWavId
import com.tortafen.model.tts.SndRecordedWaveType
import com.tortafen.navi.NaviPrefs
import com.tortafen.navi.TtsModelSetting
import com.tortafen.navi.TtsSoundEngine
import com.tortafen.ui.settings.viewmodel.TtsPlayerDataSource
import com.tortafen.vr.model.player.TtsAudioBufferProvider
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Qualifier
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import member.MemberHelperDataSource
import member.MemberHelperRepositoryImpl
import tts.settings.SettingTtsSoundEngineDataSource
import tts.settings.TtsVoiceLanguageRepository
import ui.login.TtsPlayerController

@Module
@InstallIn(SingletonComponent::class)
object AppHiltModule {

    /**
     * Adapts a possibly null TtsSoundEngine to TtsAudioBufferProvider, so each method returns null
     * when the engine is null. getRecordedBuffer also returns null for a null type without
     * reaching the engine.
     */
    class TtsBufferProvider(private val engine: TtsSoundEngine?) : TtsAudioBufferProvider {
        override fun getWavBuffer(wavId: NaviWavId): ShortArray? =
            engine?.getGetNaviWavBuf(wavId)

        override fun synthesizeText(sentence: String): ShortArray? =
            engine?.getTtSByteBuffer(sentence)

        override fun getRecordedBuffer(type: SndRecordedWaveType?): ShortArray? =
            type?.let { engine?.getRecordWave(it) }
    }

    @Provides
    @Singleton
    fun provideVrTtsPlayer(
        @ApplicationContext context: Context,
        ttsAudioBufferProvider: TtsAudioBufferProvider): VrTtsPlayer {

        // initEngine runs inside apply before the player is returned, so every injection site gets
        // the instance on which it has already been called with the application context.
        return VrTtsPlayer(ttsAudioBufferProvider).apply {
            this.initEngine(context)
        }
    }

    @Provides
    @Singleton
    fun provideContext(@ApplicationContext context: Context): Context = context


    @Provides
    @Singleton
    fun provideEngine(application: Application): Engine? {
        val context = application.applicationContext
        return if (context is MyApplication) {
            val serv = context.engineService
            serv?.engine
        } else {
            null
        }

    }

    @Provides
    @Singleton
    fun provideTtsSoundEngine(engine: Engine?): TtsSoundEngine? {
        // A null Engine gives a null sound engine here, which TtsBufferProvider then turns into
        // null buffers.
        return engine?.ttsSoundEngine
    }

    @Provides
    @Singleton
    fun provideTtsPlayerDataSource(vrTtsPlayer: VrTtsPlayer):TtsPlayerDataSource {
        return TtsPlayerController(vrTtsPlayer)
    }


    @Provides
    @Singleton
    fun provideVoiceLanguageRepository(@ApplicationContext context: Context, engine: Engine?, dataSource: SettingTtsSoundEngineDataSource): PrefSettingVoiceLanguageRepository {
        // The map-version check is evaluated once, when this singleton is created. A later change
        // in support is not passed to the repository, which also receives Dispatchers.Default.
        val ver = MapVersionGuard.INSTANCE.isMapVersionSupported(context)
        return TtsVoiceLanguageRepository(engine, dataSource,ver, Dispatchers.Default)
    }

    @Provides
    @Singleton
    fun provideSettingEngineWrapper(@ApplicationContext context: Context): TtsModelSetting {
        // The TTS model settings come from NaviPrefs' factory using the application context.
        return NaviPrefs.createNaviHelper(context)
    }

    @Provides
    @Singleton
    fun provideTtsAudioBufferProvider(engine: TtsSoundEngine?): TtsAudioBufferProvider {
        return TtsBufferProvider(engine)
    }

    @Provides
    @Singleton
    fun provideMemberHelper(): AccountSync {
        // A new AccountSync is created once for the component and shared by every consumer,
        // including MemberHelperDataSource.
        return AccountSync()
    }

    @Provides
    @Singleton
    fun provideMemberWrapperHelper(): VoiceChecker {
        // Unlike AccountSync, this binds VoiceChecker's shared INSTANCE rather than a new object.
        return VoiceChecker.INSTANCE
    }

    // dataSource
    @Provides
    @Singleton
    fun provideMemberHelperDataSource(
        @ApplicationContext context: Context,
        memberHelper: AccountSync,
        memberWrapperHelper: VoiceChecker,
    ): MemberHelperDataSource {
        // The member data source is built from the context and the two helpers above.
        // provideMemberHelperRepository wraps it as the MemberHelperRepository binding.
        return MemberHelperDataSource(context, memberHelper,memberWrapperHelper)
    }

    // data repository
    @Provides
    @Singleton
    fun provideMemberHelperRepository(
        dataSource: MemberHelperDataSource,
    ): MemberHelperRepository {
        return MemberHelperRepositoryImpl(dataSource)
    }

    /**
     * BINARY retention keeps the qualifier in class files for Dagger's processing but doesn't make
     * it visible to runtime reflection.
     */
    @Qualifier
    @Retention(AnnotationRetention.BINARY)
    annotation class IoDispatcher
}
